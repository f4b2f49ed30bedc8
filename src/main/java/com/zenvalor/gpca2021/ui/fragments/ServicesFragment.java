/*
 * Lists an expo's service documents and opens or downloads one on tap. loadRows keeps dbServices,
 * which the tap and the download callback reuse. A downloaded file is opened through the
 * FileProvider. Otherwise a Volley byte request fetches it, writes it to an MD5-based file name
 * and records path and status. After that, showRows rebuilds the list so the subtitle gains the
 * downloaded label.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelServices;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.CryptUtils;
import com.zenvalor.gpca2021.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The service documents of the expo (tbl_services), or with from "fav" the favourite ones. A tap
 * opens a downloaded document, else downloads it to the file ModelServices looks for (under the
 * app's external Documents) and marks it downloaded (doc_status "1", doc_local_path).
 */
public class ServicesFragment extends SectionFragment {

    private static final String TAG = ServicesFragment.class.getSimpleName();

    /**
     * Set in loadRows, which runs from onCreateView, so it exists before any tap.
     */
    private ModelServices dbServices;

    public ServicesFragment(ExpoEntity expoEntity, String from) {
        this.expoEntity = expoEntity;
        this.from = from;
        favType = "service";
        idKey = "service_id";
    }

    @Override
    protected void loadRows() {
        dbServices = new ModelServices(getActivity());
        rows = isFavMode() ? dbServices.getFavServices() : dbServices.getServices(expoId());
        for (Map<String, String> row : rows) {
            row.put("title", row.get("service_name"));
            // With doc_size "2 MB" and doc_status "1" the subtitle is "2 MB" plus two spaces and
            // the downloaded label. Any other status gives just "2 MB", since join skips the empty
            // part.
            row.put("subtitle", join("  ", row.get("doc_size"),
                    "1".equals(row.get("doc_status")) ? getString(R.string.section_downloaded) : ""));
        }
    }

    @Override
    protected void onRowClick(final Map<String, String> row) {
        final String url = row.get("service_document");
        // Both checks must pass: a recorded path whose file was deleted falls through and
        // downloads again.
        if (dbServices.isLocalPathExist(url) && Utils.chkIsFileExist(dbServices.getDocumentByURL(url))) {
            File file = new File(dbServices.getDocumentByURL(url));
            // The authority, package name plus ".fileprovider", must match a provider the app
            // declares, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the document_type extension, for example "pdf"; an unknown
            // extension gives null.
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(row.get("document_type")));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With no app able to open the type, the exception is only logged and nothing is
            // shown.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Where ModelServices looks for a service's document.
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        // The name is the 32-character MD5 hex of the URL plus the type, so one URL always maps to
        // the same file.
        final String path = dir.toString() + Utils.getFileName(CryptUtils.md5(url) + "." + row.get("document_type"));
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.section_download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // The body bytes are passed on as they are; there is no parsing.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                // Volley delivers on the main thread, so the file is written there.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write leaves the database unchanged, so the next tap tries the
                    // download again.
                    return;
                }
                dbServices.updateLocalPathById(path, row.get("service_id"));
                dbServices.updateDownloadStatus(row.get("service_id"), "1");
                // The view may be gone by the time the download ends; then only the database is
                // updated.
                if (isAdded()) {
                    showRows();
                }
            }
        };
        AppController.getInstance().addTorequestQueue(request, TAG);
    }
}
