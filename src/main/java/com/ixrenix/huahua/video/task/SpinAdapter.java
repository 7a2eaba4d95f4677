/*
 * Shows a list of SpinItem multipliers in a RecyclerView, each as text over one of eight
 * background drawables picked by position. It starts from SpinItem.createDefaults, and setValues
 * replaces the contents of that same list in place. Item ids are plain positions, so they carry no
 * identity across changes.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

public class SpinAdapter extends RecyclerView.Adapter<SpinAdapter.SpinViewHolder> {

    /**
     * Cycled by position modulo its length: position 10 gives 10 % 8 = 2, the third drawable.
     */
    private final int[] itemDrawables = {
            R.drawable.task_spin_item_1,
            R.drawable.task_spin_item_2,
            R.drawable.task_spin_item_3,
            R.drawable.task_spin_item_4,
            R.drawable.task_spin_item_5,
            R.drawable.task_spin_item_6,
            R.drawable.task_spin_item_7,
            R.drawable.task_spin_item_8,
    };
    private final LayoutInflater inflater;

    private List<SpinItem> items;

    public SpinItem getItem(int position) {
        return items.get(position);
    }

    public static class SpinViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        ImageView bgImage;
        ImageView borderImage; // 边框
        public SpinViewHolder(View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.num);
            bgImage = itemView.findViewById(R.id.iv_bg);
            borderImage = itemView.findViewById(R.id.iv_border);
        }
        /**
         * Resource id 0 clears the image, which hides the border without changing the view's
         * visibility.
         */
        public void setBorderVisible(boolean visible) {
            borderImage.setImageResource(visible ? R.drawable.task_spin_item_border : 0);
        }
    }

    public SpinAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        items = SpinItem.createDefaults();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SpinViewHolder holder, int position) {
        SpinItem item = items.get(position);
        // The value goes on a second line under the prefix, so 1.5 renders as "x" above "1.5".
        holder.numText.setText("x\n" + item.value);
        holder.bgImage.setImageResource(itemDrawables[position % itemDrawables.length]);
    }

    @Override
    public SpinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_spin_layout, parent, false);
        return new SpinViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the existing list, so the adapter keeps counting and binding from the
     * same list object.
     */
    public void setValues(ArrayList<Float> result) {
        items.clear();
        items.addAll(SpinItem.fromFloats(result));
    }
}
