// Stand-in for the Vungle SDK's AdConfig: the options of one play.
package com.vungle.warren;

public class AdConfig {
}
