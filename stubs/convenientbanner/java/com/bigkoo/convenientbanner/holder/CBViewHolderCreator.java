// Stand-in for ConvenientBanner 2.0.5 (com.bigkoo.convenientbanner), which cannot be had here:
// only the members the app calls, under their real names.
package com.bigkoo.convenientbanner.holder;

/** Makes one Holder for each banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
