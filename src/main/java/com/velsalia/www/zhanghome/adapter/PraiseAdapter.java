/*
 * Shows the avatars of users who praised a trend as a RecyclerView list, one ImageView per Praise,
 * loaded with Picasso.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Praise;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.ViewHolder> {
    private Context context;
    private List<Praise> praiseList;

    public PraiseAdapter(Context context, List<Praise> praiseList) {
        this.context = context;
        this.praiseList = praiseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // and RecyclerView gives the row default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_trend_info_praise, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String user_img = praiseList.get(position).getUser_image();
        // An empty image string loads the bundled default avatar directly; any other value is
        // loaded as a URL with the same default as the error fallback, so a failed load still
        // shows an avatar.
        if ("".equals(user_img)) {
            Picasso.with(context).load(R.mipmap.user_iamge).error(R.mipmap.user_iamge).into(holder.iv_item_trend_praise);
        } else {
            Picasso.with(context).load(user_img).error(R.mipmap.user_iamge).into(holder.iv_item_trend_praise);
        }
    }

    @Override
    public int getItemCount() {
        return praiseList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_trend_praise;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_item_trend_praise = (ImageView) itemView.findViewById(R.id.iv_item_trend_praise);
        }
    }
}
