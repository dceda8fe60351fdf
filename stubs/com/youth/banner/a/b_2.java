// Stand-in for youth banner's OnBannerListener: a page was clicked.
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
