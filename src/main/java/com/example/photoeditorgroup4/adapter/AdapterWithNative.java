package com.example.photoeditorgroup4.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.photoeditorgroup4.R;
import com.example.gallerylibrary.views.CustomGalleryView;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the editor's lists: every NativeAdItem of the dataset is shown as a full-width ad row,
 * the other items by the subclass's createViewHolder and bind.
 */
public abstract class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NATIVE = 1;

    private final Activity activity;
    private final List<Object> dataset;
    private final NativeAdSettings nativeAdSettings;
    private final boolean isBigNative;
    private List<Object> nativeAds = new ArrayList<>();
    private List<Integer> nativePositions = new ArrayList<>();

    public AdapterWithNative(Activity activity, List<Object> dataset, NativeAdSettings nativeAdSettings, boolean isBigNative) {
        this.activity = activity;
        this.dataset = dataset;
        this.nativeAdSettings = nativeAdSettings;
        this.isBigNative = isBigNative;
    }

    /** Style of the ad rows; the colours are colour resource ids. */
    public static class NativeAdSettings {
        public boolean radius;
        public boolean stroke;
        public int ctaBgdColor;
        public int ctaTextColor;
        public int titleColor;
        public int ctaStrokeColor;
        public int bgdColor;
        public float nativeContainerPaddingPercent;
    }

    /** Marks the place of an ad row in a dataset. */
    public static class NativeAdItem {
    }

    static class NativeViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView cta;

        NativeViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.nativeAdTitle);
            cta = view.findViewById(R.id.nativeAdCta);
        }
    }

    public List<Object> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(List<Object> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public List<Integer> getNativePositions() {
        return nativePositions;
    }

    public void setNativePositions(List<Integer> nativePositions) {
        this.nativePositions = nativePositions;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /** Binds an ad row to the ad of its slot; a row whose slot has no ad shows nothing. */
    public void bind(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof NativeViewHolder)) {
            return;
        }
        NativeViewHolder row = (NativeViewHolder) holder;
        int slot = nativePositions.indexOf(position);
        Object ad = slot >= 0 && slot < nativeAds.size() ? nativeAds.get(slot) : null;
        Pair<String, String> texts = CustomGalleryView.adTexts(ad);
        if (texts == null) {
            row.itemView.setVisibility(View.GONE);
            row.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return;
        }
        row.itemView.setVisibility(View.VISIBLE);
        row.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.title.setText(texts.getFirst());
        row.cta.setText(texts.getSecond());
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.get(position) instanceof NativeAdItem ? TYPE_NATIVE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != TYPE_NATIVE) {
            return createViewHolder(inflater, parent, viewType);
        }
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_native_ad, parent, false);
        view.setOrientation(isBigNative ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int padding = (int) (parent.getResources().getDisplayMetrics().widthPixels * nativeAdSettings.nativeContainerPaddingPercent);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(color(nativeAdSettings.bgdColor));
        NativeViewHolder holder = new NativeViewHolder(view);
        holder.title.setTextColor(color(nativeAdSettings.titleColor));
        holder.cta.setTextColor(color(nativeAdSettings.ctaTextColor));
        GradientDrawable ctaBackground = new GradientDrawable();
        ctaBackground.setColor(color(nativeAdSettings.ctaBgdColor));
        float density = parent.getResources().getDisplayMetrics().density;
        if (nativeAdSettings.radius) {
            ctaBackground.setCornerRadius(8 * density);
        }
        if (nativeAdSettings.stroke) {
            ctaBackground.setStroke((int) (2 * density), color(nativeAdSettings.ctaStrokeColor));
        }
        holder.cta.setBackground(ctaBackground);
        return holder;
    }

    private int color(int resource) {
        return resource == 0 ? 0 : ContextCompat.getColor(activity, resource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder, position);
    }
}
