// Stand-in for Chartboost's errors (not rebuilt here).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        INTERNAL
    }
}
