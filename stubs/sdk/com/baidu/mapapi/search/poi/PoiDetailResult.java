// Stand-in for the Baidu search SDK's place detail result (never produced here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
