/*
 * Lists older matches as single title rows, one per Datum, from a list reference owned by the
 * caller. Binding removes "amp;" from each title, so an escaped "&amp;" shows as "&". Taps reach
 * an ItemClickListener, if set, with the row's adapter position.
 */
package com.zallera.sportsupdate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zallera.sportsupdate.R;
import com.zallera.sportsupdate.model.oldmatch.Datum;

import java.util.List;

public class RecyclerViewOldMatchListAdapter extends RecyclerView.Adapter<RecyclerViewOldMatchListAdapter.MyViewHolder> {

    /**
     * Shared with the caller; the caller must call notifyDataSetChanged after changing it.
     */
    private List<Datum> datumList;
    private ItemClickListener mClickListener;
    Context mContext;


    /**
     * Only one text view is looked up, since the row layout shows just the title.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewTitle;

        public MyViewHolder(View view) {
            super(view);
            textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);

            view.setOnClickListener(this);
        }

        /**
         * Taps are dropped while no listener has been set.
         */
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public RecyclerViewOldMatchListAdapter(Context context, List<Datum> sentDatumList) {
        this.mContext = context;
        datumList = sentDatumList;
    }

    @Override
    public RecyclerViewOldMatchListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_old_match_list, parent, false);


        return new RecyclerViewOldMatchListAdapter.MyViewHolder(itemView);
    }


    /**
     * Example: a title "Team A &amp; Team B" is shown as "Team A & Team B". The title getter is
     * called up to twice per bind.
     */
    @Override
    public void onBindViewHolder(RecyclerViewOldMatchListAdapter.MyViewHolder holder, final int position) {

        // When the title is null the text is cleared, so a recycled row doesn't keep the previous
        // item's title.
        if (datumList.get(position).getTitle() != null)
        holder.textViewTitle.setText(datumList.get(position).getTitle().replaceAll("amp;", ""));
        else holder.textViewTitle.setText("");

        // The zoom-in replays on every bind, including rows scrolled back into view.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
        holder.itemView.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
