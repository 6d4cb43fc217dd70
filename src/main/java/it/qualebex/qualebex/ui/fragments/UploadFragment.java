/*
 * Runs the publishing screen. When its view exists it loads the post kinds from the server into a
 * list and keeps each kind's categories. Picking a kind replaces the list with the matching
 * UploadFormFragment as a child, and that form registers its row adapter here as uploadAdapter.
 * The camera, gallery, video and map are started through launchers registered when the fragment is
 * constructed. Their results reach callback classes that take this fragment and call back into
 * handleSelectedMedia, addFiles or the shared fields. Files collect in mediaList, shown by
 * mediaAdapter and uploaded by the form. onUploadCompleted removes the form and brings the kind
 * list back.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.listeners.UploadActivityResultCallback;
import app.listeners.UploadFileResultCallback;
import app.listeners.UploadLocationResultCallback;
import app.listeners.UploadSourceClickListener;
import app.listeners.UploadStorageResultCallback;
import app.listeners.UriResolveListener;
import app.listeners2.ChannelClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.UriResolver;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishing a post: the kinds the server offers (user/content/types), then the form of the kind
 * picked. This fragment keeps what the forms share: the attached files (photos from the camera
 * or the gallery, one video), the place picked on the map, and the host activity's permission
 * prompts (the host is a PermissionRequestListener).
 */
public class UploadFragment extends CoreFragment implements NewTypeUploadAdapter.UploadTypeListener, NewContentMediaAdapter.NewContentUploadListener {

    /**
     * Starts the camera or a picker; each answer goes to its callback.
     */
    public final class MediaPicker {

        public void startPhotoShoot() {
            // The photo file goes in the cache directory with a time-based name. Its FileProvider
            // URI is kept in capturedPhotoUri so the camera result callback can find the shot, and
            // the write grant lets the camera app fill it.
            File photo = new File(requireContext().getCacheDir(), "capture-" + System.currentTimeMillis() + ".jpg");
            capturedPhotoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", photo);
            cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, capturedPhotoUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }

        public void startPickFromGallery(boolean multiple) {
            // The multiple flag lets the gallery return several images at once.
            galleryLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple));
        }

        public void startPickVideo() {
            videoLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
        }
    }

    /**
     * The files strip: the attached files, then the slot that opens the media source dialog.
     */
    public static class MediaAdapter extends NewContentMediaAdapter {

        public MediaAdapter(List<NewMedia> items, NewContentUploadListener listener) {
            super(items, listener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_ADD) {
                // The add slot hands its clicks to a ChannelClickListener built from the holder
                // and the adapter's listener.
                NewContentEditHolder holder = new NewContentEditHolder(inflater.inflate(R.layout.item_upload_media_add, parent, false), this);
                holder.itemView.setOnClickListener(new ChannelClickListener(holder, listener, 0));
                return holder;
            }
            return new NewContentMediaHolder(inflater.inflate(R.layout.item_upload_media_file, parent, false), this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only file rows have an item to bind; the add slot is left as inflated.
            if (holder instanceof NewContentMediaHolder) {
                ((NewContentMediaHolder) holder).bind(items.get(position), removable);
            }
        }
    }

    /**
     * Null when the host activity does not implement PermissionRequestListener.
     */
    public PermissionRequestListener permissionListener;
    public final MediaPicker mediaPicker = new MediaPicker();
    /**
     * Points to the same picker as mediaPicker.
     */
    public final MediaPicker photoShooter = mediaPicker;
    /**
     * Labels of the media source dialog, loaded in onAttach once a context exists; the click
     * listener receives them to tell the choices apart.
     */
    public String cameraOption;
    public String galleryOption;
    public String videoOption;
    public String cancelOption;
    public Uri capturedPhotoUri;
    public Geocoder geocoder;
    /** The rows of the open form. */
    public UploadFormAdapter uploadAdapter;
    public String videoPath;
    /**
     * The list handed to mediaAdapter and uploaded by the form's sendData. It is cleared when a
     * form opens and after an upload.
     */
    public final ArrayList<NewContentMediaAdapter.NewMedia> mediaList = new ArrayList<>();
    public final NewContentMediaAdapter mediaAdapter = new MediaAdapter(mediaList, this);

    /**
     * Registered as field initializers, because registerForActivityResult must be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new UploadActivityResultCallback(this));
    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new UploadFileResultCallback(this));
    private final ActivityResultLauncher<Intent> videoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new UploadStorageResultCallback(this));
    private final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new UploadLocationResultCallback(this));

    private final NewTypeUploadAdapter typesAdapter = new NewTypeUploadAdapter(this);
    /** The categories of each kind, by kind. */
    private final Map<String, ArrayList<String>> categories = new HashMap<>();
    private RecyclerView typesList;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        permissionListener = context instanceof PermissionRequestListener ? (PermissionRequestListener) context : null;
        geocoder = new Geocoder(context);
        cameraOption = getString(R.string.take_photo);
        galleryOption = getString(R.string.choose_photo_from_lib);
        videoOption = getString(R.string.upload_choose_video);
        cancelOption = getString(R.string.cancel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        typesList = view.findViewById(R.id.upload_types);
        typesList.setLayoutManager(new LinearLayoutManager(getContext()));
        typesList.setAdapter(typesAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new APICtrl(this).getContentTypes(null, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // Each entry of "response" becomes a kind model. Its "categories" strings are
                // stored under the model's name, and an absent array gives an empty list. For
                // example, a kind with categories ["a", "b"] maps its name to [a, b].
                JSONArray kinds = reply.getJSONArray("response");
                List<ContentTypeCategoryModel> types = new ArrayList<>();
                for (int i = 0; i < kinds.length(); i++) {
                    JSONObject kind = kinds.getJSONObject(i);
                    ContentTypeCategoryModel type = new ContentTypeCategoryModel(kind);
                    ArrayList<String> names = new ArrayList<>();
                    JSONArray list = kind.optJSONArray("categories");
                    for (int j = 0; list != null && j < list.length(); j++) {
                        names.add(list.getString(j));
                    }
                    categories.put(type.getName(), names);
                    types.add(type);
                }
                typesAdapter.setItems(types);
            }

            @Override
            public void onError(VolleyError error) {
                // The error toast is skipped once the fragment is detached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens the form of the kind name ("notifications", "events", "discussions", "ads-and-deals").
     */
    @Override
    public void uploadNewContent(String title, String name) {
        UploadFormFragment form;
        // An unknown kind returns before anything changes, so the kind list stays visible.
        switch (name) {
            case "notifications":
                form = new NewContentUploadFragment();
                break;
            case "events":
                form = new NewEventUploadFragment();
                break;
            case "discussions":
                form = new NewDiscussionUploadFragment();
                break;
            case "ads-and-deals":
                form = new NewProductUploadFragment();
                break;
            default:
                return;
        }
        Bundle args = new Bundle();
        args.putString(UploadFormFragment.ARG_TITLE, title);
        // The list is null for a kind missing from the map, and the form treats null as no
        // categories.
        args.putStringArrayList(UploadFormFragment.ARG_CATEGORIES, categories.get(name));
        form.setArguments(args);
        // Files and video from a previous form are dropped before the new form starts.
        mediaList.clear();
        videoPath = null;
        typesList.setVisibility(View.GONE);
        // commitNow runs the replacement at once, so the form's onCreateView, which sets
        // uploadAdapter, has run before this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.upload_form_container, form).commitNow();
    }

    /** Back to the kinds, with no files attached. */
    public void onUploadCompleted() {
        Fragment form = getChildFragmentManager().findFragmentById(R.id.upload_form_container);
        if (form != null) {
            getChildFragmentManager().beginTransaction().remove(form).commitNow();
        }
        uploadAdapter = null;
        mediaList.clear();
        // mediaAdapter is told of the cleared list so its strip shows no stale files.
        mediaAdapter.notifyDataSetChanged();
        typesList.setVisibility(View.VISIBLE);
    }

    /** The media sources the picker type allows. */
    @Override
    public void onDialogPicker(int pickerType) {
        // Only PICK_PHOTOS_AND_VIDEO adds the video source: four entries instead of three, with
        // cancel last in both.
        CharSequence[] items = pickerType == NewContentMediaAdapter.PICK_PHOTOS_AND_VIDEO
                ? new CharSequence[]{cameraOption, galleryOption, videoOption, cancelOption}
                : new CharSequence[]{cameraOption, galleryOption, cancelOption};
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.content_add_new_media)
                .setItems(items, new UploadSourceClickListener(this, items))
                .show();
    }

    /** The map's location picker; its answer goes to UploadLocationResultCallback. */
    public void openLocationPicker() {
        locationLauncher.launch(new Intent(requireContext(), MapActivity.class));
    }

    /** The camera's shot, read like a picked photo. */
    public void handleSelectedMedia(List<Uri> uris) {
        // Needs an open form, whose adapter shows a progress state while UriResolver reads each
        // URI. The results go to a UriResolveListener holding this fragment.
        uploadAdapter.showProgress(true);
        UriResolver resolver = new UriResolver(requireContext(), new UriResolveListener(this, new ArrayList<>()));
        for (Uri uri : uris) {
            resolver.addUri(new UriResolver.UriContent(false, uri));
        }
        resolver.execute();
    }

    /** Attaches the photos read from the pickers. */
    public void addFiles(List<String> paths) {
        for (String path : paths) {
            // Each path becomes a new media entry appended after those already attached.
            mediaList.add(new NewContentMediaAdapter.NewMedia(path, 0));
        }
        // The form's edit-media state is told whether any files are attached after the additions.
        uploadAdapter.onShowEditMedia(mediaList.isEmpty());
    }
}
