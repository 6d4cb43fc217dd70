/*
 * Builds the premium subscription screen from the fragment arguments, showing either a paywall
 * layout or a sign-in gallery. onAttach keeps the host as a PaySubscriptionEventListener.
 * onCreateView reads navigation, layout version, product parameters and flags, then takes one of
 * two paths. It either fills the paywall from ProductParameters (title, HTML content, bullet
 * points and up to two products), or it builds a three-page ViewPager gallery. onResume then shows
 * or hides the sign-in container from the host's login state. BillingOfferAdapter feeds bullet
 * strings to a RecyclerView, and BillingGalleryAdapter pairs drawables with captions for the
 * pager.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import app.events2.DialogActionClickListener;
import app.events2.MultiActionClickListener;
import app.events2.TypedClickListener;
import app.listeners2.FragmentNavClickListener;
import app.listeners3.CategoryClickListener;
import app.listeners3.SearchDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.ui.activities.DispatchClickListener;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class PayBillingFragment extends CoreFragment {

    /**
     * Position of the first product in productList; the gallery also asks to open at DEFAULT_INDEX
     * + 1, its second page.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in onAttach; it is null when the host does not implement the interface, so the click
     * handlers here check it before use.
     */
    public PaySubscriptionEventListener listener;

    /**
     * These views are looked up in onCreateView, in the pay branch only, and any of them can be
     * null when the inflated layout lacks that id, which is why later uses check for null.
     */
    public View dividerView, signContainerView;
    public QualeBexTextView privacyView, privacy2View, restoreBtnView, contentSubMatchBtnView, btn1InfoView,
            btn1View, kicker1View, btn2InfoView, btn2View, kicker2View, titleView, offerSubTitleView, descView, offerInfoTitleView;
    public AppCompatImageView imageView;
    public RecyclerView offerRecycler;
    public ProductParameters productParameters;
    public List<PremiumProduct> productList;
    public String layoutVersion;
    public PayBillingActivity.BillingNavigation navigation;
    /**
     * backgroundImage is true only for the "v3" layout and becomes the offer adapter's whiteText;
     * darkMode picks the tint for the SVG image.
     */
    public boolean backgroundImage, subscribed, darkMode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View pageView;

        // Arguments are optional; without them navigation stays null, which leads to the pay
        // layout below.
        if (getArguments() != null) {
            navigation = PayBillingActivity.BillingNavigation.valueOf(getArguments().getString("billing_navigation_key"));
            layoutVersion = getArguments().getString("layout_version_key");
            productParameters = getArguments().getParcelable("product_key");
            darkMode = getArguments().getBoolean("dark_mode_key", false);
            subscribed = getArguments().getBoolean("subscribed_key", false);

            // productList stays null when no product parameters were passed.
            productList = productParameters != null ? productParameters.getProductList() : null;
        }

        // A null navigation or PAY shows the paywall; any other BillingNavigation value shows the
        // sign-in gallery in the else branch.
        if (navigation == null || navigation.equals(PayBillingActivity.BillingNavigation.PAY)) {

            // A null layout version maps to the empty string, so the switch reaches default.
            // Example: "v3" picks the background-image layout and sets backgroundImage, which
            // later turns the bullet text white.
            switch (layoutVersion != null ? layoutVersion : "") {
                case "v2":
                    backgroundImage = false;
                    pageView = inflater.inflate(R.layout.fragment_pay_billing_scroll, container, false);
                    break;
                case "v3":
                    backgroundImage = true;
                    pageView = inflater.inflate(R.layout.fragment_pay_billing_bkg_img, container, false);
                    break;
                default:
                    backgroundImage = false;
                    pageView = inflater.inflate(R.layout.fragment_pay_billing, container, false);
                    break;
            }

            // The skip button is not in every layout, so it is wired only when present.
            LinearLayout skipLayout = pageView.findViewById(R.id.toolbar_skip_btn);
            if (skipLayout != null) {
                skipLayout.setOnClickListener(new DispatchClickListener(this, 5));
            }

            btn1View = pageView.findViewById(R.id.pay_billing_btn_1);
            btn2View = pageView.findViewById(R.id.pay_billing_btn_2);

            titleView = pageView.findViewById(R.id.pay_billing_title);
            offerSubTitleView = pageView.findViewById(R.id.pay_billing_offer_sub_title);
            descView = pageView.findViewById(R.id.pay_billing_desc);

            imageView = pageView.findViewById(R.id.pay_billing_img);

            offerRecycler = pageView.findViewById(R.id.pay_billing_offer_recycler);
            offerInfoTitleView = pageView.findViewById(R.id.pay_billing_offer_info_title);
            btn1View = pageView.findViewById(R.id.pay_billing_btn_1);
            btn1InfoView = pageView.findViewById(R.id.pay_billing_btn_1_info);
            btn2View = pageView.findViewById(R.id.pay_billing_btn_2);
            btn2InfoView = pageView.findViewById(R.id.pay_billing_btn_2_info);
            kicker1View = pageView.findViewById(R.id.pay_billing_offer_kicker_1);
            kicker2View = pageView.findViewById(R.id.pay_billing_offer_kicker_2);
            restoreBtnView = pageView.findViewById(R.id.pay_billing_restore_btn);
            contentSubMatchBtnView = pageView.findViewById(R.id.content_sub_match_btn);
            dividerView = pageView.findViewById(R.id.pay_billing_divider);
            privacyView = pageView.findViewById(R.id.pay_billing_offer_privacy);
            privacy2View = pageView.findViewById(R.id.pay_billing_privacy_2);
            signContainerView = pageView.findViewById(R.id.pay_billing_sign_container);

            // setTextOrHide collapses any view whose value is missing, so absent fields leave no
            // empty gaps.
            setTextOrHide(productParameters.getTitle(), titleView);
            setTextOrHide(productParameters.getDescription(), offerSubTitleView);
            // The content is HTML; Jsoup parses it and wholeText returns its text with tags
            // dropped and whitespace kept, so "<p>Ciao</p>" becomes "Ciao".
            setTextOrHide(Jsoup.parse(productParameters.getContent()).wholeText(), descView);

            setTextOrHide(productParameters.getProductInside().getTitle(), offerInfoTitleView);
            String imageUrl = productParameters.getProductInside().getImage();
            if (imageUrl != null && imageView != null) {
                // The tint passed to the SVG loader depends only on darkMode.
                int color = darkMode ? -3027513 : -10528690;
                ImageLoader.loadSvg(imageUrl, color, imageView);
            }
            List<String> items = productParameters.getProductInside().getBulletPoints();
            // The recycler is filled only when the bullet list is non-empty; otherwise it is
            // collapsed.
            if (items != null && !items.isEmpty() && offerRecycler != null) {
                BillingOfferAdapter adapter = new BillingOfferAdapter();
                offerRecycler.setAdapter(adapter);
                Context ctx = offerRecycler.getContext();
                ArrayList<String> def = new ArrayList<>();
                def.add(ctx.getString(R.string.premium_offer_desc_1));
                def.add(ctx.getString(R.string.premium_offer_desc_2));
                def.add(ctx.getString(R.string.premium_offer_desc_3));
                // a "-" placeholder bullet means the default offer descriptions are shown
                for (String item : items) {
                    if (item.equals("-")) {
                        items = def;
                        break;
                    }
                }
                // The adapter copies the chosen strings into its own list, so swapping in the
                // defaults only reassigns the local variable and leaves productParameters' list as
                // it was.
                adapter.items.clear();
                adapter.items.addAll(items);
                // whiteText is set before notifyDataSetChanged so the first bind already uses it.
                adapter.whiteText = backgroundImage;
                adapter.notifyDataSetChanged();
                offerRecycler.setVisibility(View.VISIBLE);
            }
            else if (offerRecycler != null) {
                offerRecycler.setVisibility(View.GONE);
            }

            PremiumProduct product1;
            // With an empty list, product1 is null, and this code gives the first button no text
            // or click listener.
            if (!productList.isEmpty()) {
                product1 = productList.get(DEFAULT_INDEX);
            } else {
                product1 = null;
            }

            if (product1 != null) {
                setTextOrHide(product1.getKicker(), kicker1View);
                setTextOrHide(product1.getCta(), btn1View);
                // The listener holds product1, so a tap pays for the product bound here, not
                // whatever the list holds later.
                btn1View.setOnClickListener(new SearchDialogClickListener(this, product1, 4));
                setTextOrHide(product1.getCtaCaption(), btn1InfoView);
            }

            PremiumProduct product2;
            // The second product comes from index 1 and needs at least two entries. With a single
            // product, the second button views are left as inflated.
            if (!productList.isEmpty() && productList.size() >= 2) {
                product2 = productList.get(1);
            } else {
                product2 = null;
            }

            if (product2 != null) {
                setTextOrHide(product2.getKicker(), kicker2View);
                setTextOrHide(product2.getCta(), btn2View);
                btn2View.setOnClickListener(new CategoryClickListener(this, product2, 2));
                setTextOrHide(product2.getCtaCaption(), btn2InfoView);

                // The divider follows the second caption: it shows only when setTextOrHide left
                // btn2InfoView visible. With no second product, the divider keeps its layout
                // visibility.
                if (dividerView != null) {
                    if (btn2InfoView.getVisibility() == View.VISIBLE) {
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            }

            if (privacyView != null) {
                PrivacyHelper.setPremiumPrivacyLink(privacyView);
            }
            if (privacy2View != null) {
                privacy2View.setOnClickListener(new DialogActionClickListener(this, 3));
            }
            if (restoreBtnView != null) {
                restoreBtnView.setOnClickListener(new FragmentNavClickListener(this, 2));
            }
            // onAttach runs before onCreateView, so listener is already known here; this button is
            // wired only when the host implements PaySubscriptionEventListener.
            if (contentSubMatchBtnView != null && listener != null) {
                contentSubMatchBtnView.setOnClickListener(new TypedClickListener(this, 7));
            }

        } else {

            // Sign-in branch: a swipeable gallery of three pages with pay and skip buttons.
            pageView = inflater.inflate(R.layout.fragment_billing_sign, container, false);

            LinearLayout skipLayout = pageView.findViewById(R.id.toolbar_skip_btn);
            skipLayout.setOnClickListener(new DispatchClickListener(this, 5));

            ViewPager pager = pageView.findViewById(R.id.pager);
            PageIndicatorView indicators = pageView.findViewById(R.id.gallery_indicators);
            indicators.setViewPager(pager);
            // The indicator count is fixed at three, matching the three drawables and three
            // captions added below.
            indicators.setCount(BillingGalleryAdapter.MAX_VALUE);

            BillingGalleryAdapter adapter = new BillingGalleryAdapter();
            pager.setAdapter(adapter);
            pager.setCurrentItem(DEFAULT_INDEX + 1);

            ArrayList<Drawable> galleryDrawables = new ArrayList<>();
            galleryDrawables.add(ContextCompat.getDrawable(pageView.getContext(), R.drawable.subscription_no_adv));
            galleryDrawables.add(ContextCompat.getDrawable(pageView.getContext(), R.drawable.subscription_newsletter));
            galleryDrawables.add(ContextCompat.getDrawable(pageView.getContext(), R.drawable.subscription_favourites));

            ArrayList<String> galleryInfo = new ArrayList<>();
            galleryInfo.add(pageView.getContext().getString(R.string.billing_gallery_info_1));
            galleryInfo.add(pageView.getContext().getString(R.string.billing_gallery_info_2));
            galleryInfo.add(pageView.getContext().getString(R.string.billing_gallery_info_3));

            // items and texts are parallel lists read at the same position in instantiateItem, so
            // they must stay the same length.
            adapter.items.clear();
            adapter.items.addAll(galleryDrawables);
            adapter.texts.clear();
            adapter.texts.addAll(galleryInfo);
            adapter.notifyDataSetChanged();

            QualeBexTextView payBtn = pageView.findViewById(R.id.pay_billing_btn);
            QualeBexTextView skipBtn = pageView.findViewById(R.id.pay_billing_skip_btn);
            // Paying is handed to the host; with no listener the tap does nothing.
            payBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShowPay();
                }
            });
            // Uses the same listener class and code as the toolbar skip button above.
            skipBtn.setOnClickListener(new DispatchClickListener(this, 5));
        }

        return pageView;
    }

    /**
     * Shows the view with the text when the text is non-empty and not the literal "null";
     * otherwise it sets the view to GONE. Example: both "" and "null" hide the view. A null view
     * is ignored, so callers can pass ids missing from the current layout.
     */
    public final void setTextOrHide(@Nullable String text, TextView view) {
        if (view == null) {
            return;
        }
        if (text != null && !text.isEmpty() && !text.equals("null")) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Null until onCreateView reads the arguments, and still null if none were passed.
     */
    public PayBillingActivity.BillingNavigation getNavigation() {
        return navigation;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the interface throws ClassCastException, which leaves
        // listener null.
        try {
            listener = (PaySubscriptionEventListener) context;
        }
        catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not once at creation, so the sign container follows the
        // host's current login state. The container exists only in pay layouts that include it.
        if (signContainerView != null) {
            if (listener.isLogged()) {
                signContainerView.setVisibility(View.GONE);
            } else {
                signContainerView.setVisibility(View.VISIBLE);
                signContainerView.setOnClickListener(new MultiActionClickListener(this, 5));
            }
        }
    }

    /**
     * Plain string list adapter for the bullet points; the fragment fills items directly and then
     * calls notifyDataSetChanged.
     */
    public static final class BillingOfferAdapter extends RecyclerView.Adapter {

        public final ArrayList<String> items;
        public boolean whiteText;

        BillingOfferAdapter() {
            this.items = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
            return new BillingOfferViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {

            String item = items.get(index);
            BillingOfferViewHolder offerHolder = (BillingOfferViewHolder) holder;

            // whiteText only ever switches the color to white; when it is false, the text keeps
            // the color from the item layout.
            if (whiteText) {
                offerHolder.infoView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            }
            offerHolder.infoView.setText(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Ids are positions.
         */
        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Each position reports its own view type, so RecyclerView reuses a holder only for the
         * same position.
         */
        @Override
        public int getItemViewType(int index) {
            return index;
        }
    }

    public static final class BillingOfferViewHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView infoView;

        public BillingOfferViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_billing_offer, parent, false));
            infoView = itemView.findViewById(R.id.pay_billing_offer_info);
        }
    }

    /**
     * Pager adapter for the sign-in gallery; the fragment fills items and texts before calling
     * notifyDataSetChanged.
     */
    public static final class BillingGalleryAdapter extends PagerAdapter {

        /**
         * Page count given to the indicators; getCount reports items.size() instead.
         */
        private static final int MAX_VALUE = 3;

        public final ArrayList<Drawable> items;
        public final ArrayList<String> texts;

        BillingGalleryAdapter() {
            items = new ArrayList<>();
            texts = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page view is its own key: the inflated view is added to the container and
            // returned, isViewFromObject compares by identity, and destroyItem removes that same
            // object.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_billing_gallery_item, null);
            container.addView(view);

            Drawable item = items.get(position);
            AppCompatImageView imageView = view.findViewById(R.id.image_gallery);
            imageView.setImageDrawable(item);

            QualeBexTextView infoTextView = view.findViewById(R.id.pay_billing_info);
            infoTextView.setText(texts.get(position));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object obj) {
            container.removeView((View) obj);
        }
    }
}
