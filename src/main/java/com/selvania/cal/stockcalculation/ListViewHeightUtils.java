/*
 * Sizes a ListView so that every row shows at once: it measures each row view from the adapter and
 * writes the total, plus the dividers between rows, into the list's layout height.
 */
package com.selvania.cal.stockcalculation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtils {
    public static void setListViewHeight(ListView listView){
        // 拿到对应的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter keeps its current layout height.
        if (listAdapter == null){
            return;
        }
        // listView的高度默认是0， 我们循环遍历它
        int totalHeight = 0;
        // measure(0, 0) passes an UNSPECIFIED spec for both sides, so each freshly built row
        // reports its natural height and not one limited by the list.
        for(int i = 0; i < listAdapter.getCount(); i++){
            // listAdapter.getCount()返回子item的个数
            View listItem = listAdapter.getView(i, null, listView);
            // 获取一个item
            listItem.measure(0, 0);
            // 计算这个item的高度
            totalHeight += listItem.getMeasuredHeight();
            // 并将其和listview的高度相加
        }

        // With 3 rows of 40px and a 2px divider, the height is 120 + 2 * 2 = 124. The max(count -
        // 1, 0) keeps an empty list at 0 rather than subtracting one divider.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 得到listView的布局
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // 再拿到listView分割线的高度相加，作为本listView的高度
        listView.setLayoutParams(params);
    }
}
