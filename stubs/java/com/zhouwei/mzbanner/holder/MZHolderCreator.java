package com.zhouwei.mzbanner.holder;

/**
 * Replacement for MZBanner's holder factory: one holder per banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
