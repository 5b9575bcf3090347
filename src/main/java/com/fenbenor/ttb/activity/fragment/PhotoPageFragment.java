/*
 * Shows a single photo from a URL through ImageLoader. A tap pops the fragment manager's back
 * stack. The URL travels in the fragment's arguments.
 */
package com.fenbenor.ttb.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenbenor.ttb.app.BaseFragment;
import com.fenbenor.ttb.customer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One photo over the whole screen. A tap, like Back, pops it off the back stack.
 */
public class PhotoPageFragment extends BaseFragment {

    /**
     * Keeping the URL in the arguments means a fragment recreated by the system still finds it.
     */
    public static PhotoPageFragment newInstance(String url) {
        PhotoPageFragment fragment = new PhotoPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photo_page);
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The global ImageLoader must already be initialised, which BaseApplication.onCreate does.
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back stack entry. This closes the photo only when it was added with
                // addToBackStack, as BaseActivity.startFragment does when asked.
                getFragmentManager().popBackStack();
            }
        });
    }
}
