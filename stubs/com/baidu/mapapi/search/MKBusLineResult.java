// Stand-in for the Baidu map SDK's MKBusLineResult, which can't be had: the stand-in's MKSearch never gives one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
