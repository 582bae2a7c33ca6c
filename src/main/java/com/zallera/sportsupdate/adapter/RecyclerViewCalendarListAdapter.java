/*
 * Shows a list of match-calendar entries, one row per Datum, with the entry's name on the left and
 * its date on the right. The adapter keeps the same list object it is given. The owning screen
 * changes that list and then calls notifyDataSetChanged to redraw the rows. A tap on a row goes to
 * an optional ItemClickListener, together with the row's current adapter position.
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
import com.zallera.sportsupdate.model.matchcalendar.Datum;

import java.util.List;

public class RecyclerViewCalendarListAdapter extends RecyclerView.Adapter<RecyclerViewCalendarListAdapter.MyViewHolder> {

    /**
     * The caller's list itself, so its size at any moment is the row count.
     */
    private List<Datum> datumList;
    private ItemClickListener mClickListener;
    Context mContext;


    /**
     * Finds the row's text views once per inflated row, so binding only sets text, and makes the
     * whole row clickable.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewLeft, textViewRight, textViewMatchInfo;

        public MyViewHolder(View view) {
            super(view);
            textViewLeft = (TextView) view.findViewById(R.id.textViewLeft);
            textViewRight = (TextView) view.findViewById(R.id.textViewRight);
            textViewMatchInfo = (TextView) view.findViewById(R.id.textViewMatchInfo);

            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition gives the row's current index in the data. After the list changes,
         * this can differ from the position the row was bound at.
         */
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public RecyclerViewCalendarListAdapter(Context context, List<Datum> sentDatumList) {
        this.mContext = context;
        datumList = sentDatumList;
    }

    @Override
    public RecyclerViewCalendarListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_match_calendar_list, parent, false);


        return new RecyclerViewCalendarListAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerViewCalendarListAdapter.MyViewHolder holder, final int position) {

        holder.textViewLeft.setText(datumList.get(position).getName());

        holder.textViewRight.setText(datumList.get(position).getDate());

        // The zoom-in animation is loaded and started on every bind, so a recycled row replays it
        // each time it scrolls back into view.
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

    /**
     * Implemented by the host screen. The position indexes the list the adapter was built with.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
