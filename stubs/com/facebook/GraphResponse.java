// Stand-in for Facebook's GraphResponse (not rebuilt here).
package com.facebook;

public class GraphResponse {
}
