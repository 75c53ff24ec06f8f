/*
 * List adapter for the feedback question types; every layout, view id, drawable and dimension it
 * uses is looked up by name through ResourceManager. It keeps one selected index. getView gives
 * the selected row orange text, a custom font and a selected background, and gives every other row
 * the plain style. Each row's container gets a SelectClickListener, which updates selectedIndex,
 * refreshes the list and forwards the click to itemClickListener; both are package fields shared
 * with that listener. getSelectedItem returns the chosen text, or null while no valid row is
 * chosen.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private List<String> questions;
    private LayoutInflater inflater;
    /** 选中的item的下标 */
    int selectedIndex = -1;
    /**
     * Font for the selected row, loaded once in the constructor; unselected rows use
     * Typeface.DEFAULT instead.
     */
    private Typeface typeface;

    /**
     * Package-visible so SelectClickListener can call it after a selection change; may stay null,
     * in which case clicks only change the selection.
     */
    AdapterView.OnItemClickListener itemClickListener;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setQuestions is
        // called.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a position inside it.
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public QuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            // Any failure here, including a missing font resource, is caught and leaves the
            // default typeface in use.
            typeface = ResourcesCompat.getFont(context, ResourceManager.getInstance().getIdentifier("font", "pingfang_medium"));
        } catch (Throwable t) {
            typeface = Typeface.DEFAULT;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled. A view is inflated, and its child views cached in a ViewHolder tag,
        // only when no old view is offered for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_item_user_feedback_question"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.container = convertView.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_item_user_feedback_question_container"));
            viewHolder.contentView = (TextView) convertView.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_item_user_feedback_question_content"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String question = questions.get(position);
        // A null entry leaves whatever text the recycled view showed before.
        if (question != null) {
            viewHolder.contentView.setText(question);
        }

        // Both branches set the typeface, colour and background, so a recycled row never keeps the
        // selected look of a previous position.
        if (position == selectedIndex) {
            viewHolder.contentView.setTypeface(typeface);
            viewHolder.contentView.setTextColor(Color.parseColor("#FF9900"));
            viewHolder.container.setBackgroundResource(ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_question_type_select"));
        } else {
            viewHolder.contentView.setTypeface(Typeface.DEFAULT);
            viewHolder.contentView.setTextColor(Color.parseColor("#333333"));
            viewHolder.container.setBackgroundResource(ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_question_type_normal"));
        }

        // A new listener is created on every bind and captures the current position, so a recycled
        // view reports the row it now shows.
        viewHolder.container.setOnClickListener(new SelectClickListener(this, position));
        ViewGroup.LayoutParams params = viewHolder.container.getLayoutParams();
        // The row height is set from a dimension resource on every bind, overriding the height in
        // the inflated layout.
        params.height = context.getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_question_height"));

        viewHolder.container.setLayoutParams(params);

        return convertView;
    }

    public String getSelectedItem() {
        // The range check also covers a list that shrank after a selection; for example,
        // selectedIndex 3 with two questions yields null.
        if (selectedIndex < 0 || selectedIndex >= getCount()) {
            return null;
        }
        return (String) getItem(selectedIndex);
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
        // selectedIndex is not reset here, so the same position stays selected after the list is
        // replaced.
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 获取选中的下标
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static class ViewHolder {
        private TextView contentView;
        private View container;
    }

}
