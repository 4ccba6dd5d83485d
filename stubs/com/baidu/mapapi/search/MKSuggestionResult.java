// Stand-in for the Baidu map SDK's MKSuggestionResult, which can't be had: the stand-in's MKSearch never gives one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
