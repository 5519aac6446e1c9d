// Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad is ever loaded.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
