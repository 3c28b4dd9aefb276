package com.galvelor.nineexpress;

/**
 * The same web screen under a second name; CategoryContentListViewAdapter starts it.
 */
public class WebActivity2 extends WebActivity {
}
