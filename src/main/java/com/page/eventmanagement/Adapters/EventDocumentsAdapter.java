/*
 * Lists an event's documents by name, each with a download button that asks for confirmation and
 * then fetches the file. A tap, throttled, opens a confirmation dialog. On a confirmed dismissal,
 * downloadFile shows a loading dialog and asks the API for a download URL. It then hands that URL
 * to the system DownloadManager, which saves the file in the public Downloads folder and shows a
 * notification. The document list is held by reference, and the API client is obtained once per
 * adapter.
 */
package com.page.eventmanagement.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.EventDocumentModel;
import com.page.eventmanagement.R;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDocumentsAdapter extends  RecyclerView.Adapter<EventDocumentsAdapter.MyViewHolder>{
    private Context context;
    private List<EventDocumentModel> documents;
    private IApi apiInterface;
    private PreferenceManager prefManager;

    public EventDocumentsAdapter(Context context, List<EventDocumentModel> documents) {
        this.context = context;
        this.documents = documents;
        apiInterface = Api.getAPI();
        prefManager = new PreferenceManager(context);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtDocumentName;
        private final ImageButton btnDownload;
        public MyViewHolder(View view) {
            super(view);
            txtDocumentName = view.findViewById(R.id.txtDocumentName);
            btnDownload = view.findViewById(R.id.btnDownload);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        EventDocumentModel model = documents.get(position);
        holder.txtDocumentName.setText(documents.get(position).getDocumentName());
        documents.get(position).getFileName().toUpperCase().split("\\.");

        // throttleFirst passes the first tap and drops any further taps within the next 500 ms, so
        // a quick double tap opens only one dialog.
        RxView.clicks(holder.btnDownload)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    String message = context.getResources().getString(R.string.do_you_you_want_to_download) + " " + "\"" +model.getDocumentName()+"\" " +
                            context.getResources().getString(R.string.document);
                    ConfirmDialogWithMessage confirmDownload = new ConfirmDialogWithMessage(context, message);
                    confirmDownload.show();
                    // The download starts when the dialog is dismissed, and only if the dialog
                    // reports it was submitted; any other dismissal does nothing.
                    confirmDownload.setOnDismissListener(dialogInterface -> {
                        if (confirmDownload.isSubmit())
                            downloadFile(model);
                    });
                });

    }

    private void downloadFile(EventDocumentModel document) {
        // Shown here and hidden in both callbacks, so every outcome closes it, including a failed
        // call, an unsuccessful status or an empty body.
        LoadingHelper.showLoadingDialog(context);
        Call<String>responseCall;
        // The server is always asked for a name containing ".pdf": "report" is sent as
        // "report.pdf", while "a.pdf" is sent unchanged. The current date and a false flag go with
        // it.
        if(document.getFileName().contains(".pdf")){
             responseCall = apiInterface.downloadFile(document.getFileName(), DateTime.getCurrentDate(),false);
        }else
             responseCall = apiInterface.downloadFile(document.getFileName()+".pdf", DateTime.getCurrentDate(),false);

        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (response.isSuccessful()){
                    // The body is taken as the URL to fetch; a null body skips the download
                    // without any message.
                    String downloadUrl = response.body();
                    if(downloadUrl!=null){
                        Uri uri = Uri.parse(downloadUrl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The document's display name, not the server file name, is used both as
                        // the notification title and as the saved file name.
                        request.setTitle(document.getDocumentName());
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        String fileName = document.getDocumentName();

                        File direct = new File(Environment.DIRECTORY_DOWNLOADS);

                        if (!direct.exists()) {
                            direct.mkdirs();
                        }

                        // When permission is missing, the request dialog is raised without waiting
                        // for an answer. The cast requires the adapter to have been given an
                        // Activity as its context.
                        int permissionCheck = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.e("Permission error","You have permission");
                        }else {
                            Log.e("Permission error","You have asked for permission");
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);//Any number
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName);
                        // DownloadManager.enqueue runs on its own thread so the response callback
                        // is not blocked; an exception there is only printed.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                    downloadManager.enqueue(request);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                }
                // Reached after every response, successful or not, so the loading dialog never
                // stays open.
                LoadingHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();

            }
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

}
