// Stand-in for the Baidu map SDK's Overlay, which can't be had: what a MapView keeps in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}
