/*
 * Lists color swatches in a RecyclerView and lets the user pick one as the overlay color. The
 * selected index is read from the "savecount" preferences at construction and rewritten on each
 * pick. The color value itself goes into the settings preferences under PREF_OVERLAY_COLOR before
 * the services are refreshed. Clicks on lnItem change the selection, while clicks that reach the
 * row view itself are passed to the caller's OnColorItemClick.
 */
package com.sytetro.nightmode.bluelightfilter.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.base.Application;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;
import com.sytetro.nightmode.bluelightfilter.custom_views.SquareImageView;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Viewholder> {
    private Context mContext;
    private SharedPreferences sharedPreferences;

    private List<Integer> list;
    private OnColorItemClick onColorItemClick;
    /**
     * This is an index into list, not a color value.
     */
    private int selectedItem;

    public ColorAdapter(Context mContext, List<Integer> list, OnColorItemClick onColorItemClick) {
        this.mContext = mContext;
        this.list = list;
        this.onColorItemClick = onColorItemClick;
        sharedPreferences = mContext.getSharedPreferences("savecount",
                Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // It defaults to 0, so the first swatch is highlighted when nothing has been saved
            // yet.
            selectedItem = sharedPreferences.getInt("count", 0);
        } else {
            selectedItem = 0;
        }
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_color, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        final int color = list.get(position);
        // A fixed 85×85 pixel bitmap, filled entirely with the color by eraseColor, becomes the
        // swatch background.
        int size = 85;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        holder.imageView.setBackground(bitmapDrawable);
        // Each bind resets the row to white first because holders are recycled; otherwise a reused
        // holder would keep the highlight of the row it showed before.
        holder.lnItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (selectedItem == position) {
            holder.lnItem.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }
        holder.lnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the old and the new positions are rebound so the highlight moves. For
                // example, going from 2 to 5 repaints row 2 white and row 5 in colorPrimaryDark.
                int oldItem = selectedItem;
                selectedItem = position;
                notifyItemChanged(oldItem);
                notifyItemChanged(position);
                // apply() updates the in-memory preferences at once, so refreshServices already
                // sees the new color.
                Prefs.get(v.getContext()).edit().putInt(Constants.PREF_OVERLAY_COLOR, list.get(position)).apply();
                Application.refreshServices(v.getContext());
                SharedPreferences settings = mContext.getSharedPreferences("savecount",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("count", position);
                editor.apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's swatch image and its lnItem container.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareImageView imageView;
        private LinearLayout lnItem;

        public Viewholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgColor);
            lnItem = itemView.findViewById(R.id.lnItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The callback may receive RecyclerView.NO_POSITION (-1) if the holder's position is
            // not known when the click happens.
            onColorItemClick.onColorClick(getAdapterPosition(), v);
        }
    }

    public interface OnColorItemClick {
        void onColorClick(int position, View view);
    }

}
