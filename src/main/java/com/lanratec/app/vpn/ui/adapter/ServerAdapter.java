package com.lanratec.app.vpn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.shadowsocks.database.NodeBean;
import com.lanratec.app.vpn.databinding.ItemRvBinding;
import com.lanratec.app.vpn.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a node: its country logo and city, the selected node marked. The recommended list names
 * its node as the fastest.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NodeBean nodeBean);
    }

    public List<NodeBean> data = new ArrayList<>();
    private final boolean recommend;
    private OnItemClickListener onItemClickListener;

    public ServerAdapter(boolean recommend) {
        this.recommend = recommend;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemRvBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NodeBean nodeBean = data.get(position);
        ItemRvBinding binding = holder.binding;
        binding.iv.setImageResource(CommonUtil.INSTANCE.getSelectServerActCountryLogo(nodeBean.country_code));
        binding.tvName.setText(nodeBean.city);
        binding.tvSpeed.setText(recommend ? "Fastest" : nodeBean.country_name);
        binding.ivIcon.setVisibility(nodeBean.isSelect ? View.VISIBLE : View.GONE);
        binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(nodeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemRvBinding binding;

        ViewHolder(ItemRvBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
