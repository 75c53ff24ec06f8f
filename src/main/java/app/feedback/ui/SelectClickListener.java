/*
 * Click handler for one question row: it stores the row's position as the adapter's selection,
 * redraws the list and notifies the adapter's item listener; clicking the row that is already
 * selected does nothing.
 */
package app.feedback.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectClickListener implements View.OnClickListener {
    final QuestionAdapter adapter;
    final int position;

    SelectClickListener(QuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedIndex != position) {
            // 如果点击的问题反馈类型，与选中的状态不一致。则更新选中的position，并通知数据发生变化。
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
            if (adapter.itemClickListener != null) {
                // No AdapterView is at hand, so null is passed as the parent and the position
                // doubles as the item id.
                adapter.itemClickListener.onItemClick(null, view, position, position);
            }
        }
    }
}
