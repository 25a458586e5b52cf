/* Stand-in for ConvenientBanner 2.0.x (not served by any registry), written from the app's calls. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
