/*
 * Binds each flash-sale item from its own copied list into a row. Whether a row shows the sold bar
 * and "Sold N/M" depends only on the flashSaleType fixed at construction, checked against the
 * fragment's in-progress and past constants. setData refills the list but does not notify, so
 * callers must notify the adapter after it. A tap passes the bound item to the listener, if one is
 * set.
 */
package com.renrato.gosell.ui.modules.flash_sale.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleItem;
import com.renrato.gosell.ui.modules.flash_sale.FlashSaleCampaignFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a flash-sale campaign: picture, name, sale price with the price before the sale
 * struck through, and how much of the sale stock is sold (a bar and "Sold N/M"), shown once the
 * campaign has started. A tap hands the product to the listener.
 */
public class FlashSaleProductAdapter extends RecyclerView.Adapter<FlashSaleProductAdapter.FlashSaleProductViewHolder> {

    public interface OnProductClickListener {
        void onProductClick(FlashSaleItem product);
    }

    /**
     * Only FLASH_SALE_IN_PROGRESS and FLASH_SALE_PAST show sold progress; any other value, null
     * included, hides it on every row.
     */
    private final String flashSaleType;
    /**
     * Filled by setData with the caller's items, so later changes to the caller's list do not
     * alter it.
     */
    private final List<FlashSaleItem> data = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnProductClickListener listener;

    public FlashSaleProductAdapter(String flashSaleType) {
        this.flashSaleType = flashSaleType;
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the products; null shows none.
     */
    public void setData(List<FlashSaleItem> items) {
        // No notify call follows, so the caller must refresh the adapter after setData.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    @NonNull
    @Override
    public FlashSaleProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlashSaleProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FlashSaleProductViewHolder holder, int position) {
        FlashSaleItem item = data.get(position);
        holder.tvName.setText(item.name);
        // A currency of "VND" is appended as " VND"; a null currency adds nothing.
        String currency = item.currency == null ? "" : " " + item.currency;
        holder.tvPrice.setText(BCNumberFormat.formatPrice(item.newPrice) + currency);
        // The struck-through price appears only when it is strictly higher than the sale price; an
        // equal or lower one is hidden.
        if (item.orgPrice > item.newPrice) {
            holder.tvOriginalPrice.setText(BCNumberFormat.formatPrice(item.orgPrice) + currency);
            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvOriginalPrice.setVisibility(View.GONE);
        }
        boolean started = FlashSaleCampaignFragment.FLASH_SALE_IN_PROGRESS.equals(flashSaleType)
                || FlashSaleCampaignFragment.FLASH_SALE_PAST.equals(flashSaleType);
        holder.pbSold.setVisibility(started ? View.VISIBLE : View.GONE);
        holder.tvSold.setVisibility(started ? View.VISIBLE : View.GONE);
        // The max is at least 1 and the progress is capped at it. With saleStock 10 and soldStock
        // 12 the bar is full at 10/10; with both 0 it is 0/1.
        holder.pbSold.setMax((int) Math.max(1, item.saleStock));
        holder.pbSold.setProgress((int) Math.min(item.soldStock, Math.max(1, item.saleStock)));
        // The text uses the raw numbers, so oversold stock still reads "12/10".
        holder.tvSold.setText(holder.itemView.getContext().getString(R.string.general_sold, item.soldStock + "/" + item.saleStock));
        // Without an image the URL is empty and the placeholder is set directly, with no Glide
        // call.
        String url = item.image == null ? "" : item.image.getFullUrl(256);
        if (!url.isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(Uri.parse(url)).placeholder(R.drawable.place_holder_default_image).into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.place_holder_default_image);
        }
        // The click handler captures this row's item, so a recycled row reports whatever it was
        // last bound to.
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (listener != null) {
                    listener.onProductClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FlashSaleProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvOriginalPrice;
        final ProgressBar pbSold;
        final TextView tvSold;

        FlashSaleProductViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_flash_sale_product_iv_image);
            tvName = itemView.findViewById(R.id.item_flash_sale_product_tv_name);
            tvPrice = itemView.findViewById(R.id.item_flash_sale_product_tv_price);
            tvOriginalPrice = itemView.findViewById(R.id.item_flash_sale_product_tv_original_price);
            // The strike-through flag is added once when the row is created, since every row's
            // original-price view needs it.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pbSold = itemView.findViewById(R.id.item_flash_sale_product_pb_sold);
            tvSold = itemView.findViewById(R.id.item_flash_sale_product_tv_sold);
        }
    }
}
