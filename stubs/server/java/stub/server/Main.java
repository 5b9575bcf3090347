// Stands in for the app server and Baidu's geocoder and place search: starts the stand-in alone for a run by hand.
package stub.server;

public class Main {

    /** Starts the server on the port given (default 8099) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        AppServer server = AppServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(server.baseUrl());
    }
}
