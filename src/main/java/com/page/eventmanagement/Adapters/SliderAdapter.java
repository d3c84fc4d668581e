package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.page.eventmanagement.Models.SliderItemModel;
import com.page.eventmanagement.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The event's banners in the slider. Each slide shows the picture at its address; a slide with a
 * link opens it in the browser when tapped.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    private List<SliderItemModel> sliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and rebuilds the slides.
     */
    public void renewItems(List<SliderItemModel> sliderItems) {
        this.sliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItemModel sliderItem = sliderItems.get(position);
        loadImage(viewHolder.imgSlide, sliderItem.getImageUrl());

        viewHolder.itemView.setOnClickListener(view -> {
            if (sliderItem.getLink() != null && !sliderItem.getLink().isEmpty()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sliderItem.getLink())));
            }
        });
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    /**
     * Downloads the picture on a plain thread and shows it on the main thread; a picture that does
     * not load leaves the slide empty.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imgSlide;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imgSlide = itemView.findViewById(R.id.imgSlide);
        }
    }
}
