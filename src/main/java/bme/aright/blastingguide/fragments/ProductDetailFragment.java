/*
 * Renders one product's detail screen from a string-to-string map passed in the fragment arguments
 * under "hashmap". onCreateView inflates the layout once, binds every view, reads the map, then
 * populateViews shows only the sections whose keys hold non-empty text and builds bullet rows and
 * table rows from delimited strings. A two-page ViewPager, whose pages are views already in the
 * layout, is tied to a TabLayout. Tapping a related-product link builds a new map and pushes
 * another instance of this fragment through MainActivity.showFragment. onStart and onStop hide and
 * restore a static separator view owned by MainActivity.
 */
package bme.aright.blastingguide.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.HashMap;

public class ProductDetailFragment extends Fragment {

    /**
     * Cached root view: onCreateView inflates and fills it only while this is null, so a later
     * call returns the same view without adding the bullets or rows a second time.
     */
    private View rootView;
    private CardView shareCard;
    private TextView headingText, descText, featureText, subfeatureText, moreFeatureText;
    private TextView relatedProductOne, relatedProductTwo, packagingText, packagingLengthText, otherServiceText;
    private TextView downloadButton;
    private LinearLayout featureLayout, subfeatureLayout, moreFeatureLayout, tableLayout, dynamicFeatureLayout;
    private LinearLayout dynamicMoreFeatureLayout, dynamicSubfeatureLayout, relatedProductLayout, designFeatureLayout;
    private LinearLayout packagingLayout, usedOilLayout;
    private RelativeLayout viewPagerLayout;
    private ImageView topImage, axisLogo, packagingImage;
    private View divider;

    /**
     * Replaced by the arguments map in onCreateView; populateViews expects every key it reads to
     * be present, with an empty string meaning the section stays hidden.
     */
    private HashMap<String, String> productData = new HashMap<>();
    /**
     * Indexed by pager position, so its two entries must line up with getCount and the two page
     * ids in instantiateItem.
     */
    private String[] tabTitles =  {"E-series", "HA-series"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProductPagerAdapter pagerAdapter;

    /**
     * Starts an ACTION_VIEW intent for the URL through the static MainActivity.instance rather
     * than this fragment's own context, so the system picks the app that handles the link.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        MainActivity.instance.startActivity(launchBrowser);
    }

    /**
     * All view fields start null; this must run after rootView is inflated and before
     * populateViews or setupViewPager touch any of them.
     */
    private void bindViews() {
        headingText = (TextView) rootView.findViewById(R.id.heading);
        descText = (TextView) rootView.findViewById(R.id.desc);
        featureText = (TextView) rootView.findViewById(R.id.feature);
        subfeatureText = (TextView) rootView.findViewById(R.id.subfeature);
        moreFeatureText = (TextView) rootView.findViewById(R.id.morefeature);
        featureLayout = (LinearLayout) rootView.findViewById(R.id.feature_ll);
        subfeatureLayout = (LinearLayout) rootView.findViewById(R.id.subfeature_ll);
        moreFeatureLayout = (LinearLayout) rootView.findViewById(R.id.morefeature_ll);
        tableLayout = (LinearLayout) rootView.findViewById(R.id.table_ll);
        dynamicFeatureLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_feature_ll);
        dynamicMoreFeatureLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_morefeature_ll);
        dynamicSubfeatureLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_subfeature_ll);
        relatedProductLayout = (LinearLayout) rootView.findViewById(R.id.relatedproduct_ll);
        relatedProductOne = (TextView) rootView.findViewById(R.id.rel_product_one);
        relatedProductTwo = (TextView) rootView.findViewById(R.id.rel_product_two);
        designFeatureLayout = (LinearLayout) rootView.findViewById(R.id.design_feature_dynamic_ll);
        packagingLayout = (LinearLayout) rootView.findViewById(R.id.packaging_ll);
        packagingText = (TextView) rootView.findViewById(R.id.packaging);
        axisLogo = (ImageView) rootView.findViewById(R.id.axis_logo);
        packagingImage = (ImageView) rootView.findViewById(R.id.packagingimg);
        packagingLengthText = (TextView) rootView.findViewById(R.id.packaginglength);
        otherServiceText = (TextView) rootView.findViewById(R.id.other_technical_service_extra_text);
        topImage = (ImageView) rootView.findViewById(R.id.top_img);
        downloadButton = (TextView) rootView.findViewById(R.id.dwnld_btn);
        viewPagerLayout = (RelativeLayout) rootView.findViewById(R.id.viewpager_ll);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        divider = rootView.findViewById(R.id.view);
        shareCard = (CardView) rootView.findViewById(R.id.share_result);
        usedOilLayout = (LinearLayout) rootView.findViewById(R.id.used_oil_service_ll);
    }

    /**
     * Splits "morefeatures" on the pipe character and adds one inflated bullet row per piece, e.g.
     * "RAM: 8 Gb|Disk space: 500 Mb" yields two bullets. The empty check matters because splitting
     * "" gives one empty element, which would add a blank bullet.
     */
    private void addMoreFeatureBullets() {
        if (!productData.get("morefeatures").equals("")) {
            // The pipe is escaped because split takes a regex, and a bare "|" would match the
            // empty string and split the text into single characters.
            String[] keys = productData.get("morefeatures").split("\\|");
            for (int i = 0; i < keys.length; i++) {
                View view;
                // Inflating with a null parent means the row's own root layout params are not
                // applied; addView then gives it default params for the target LinearLayout.
                view = LayoutInflater.from(MainActivity.instance).inflate(R.layout.bullet_with_txt_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(keys[i]);
                dynamicMoreFeatureLayout.addView(view);
            }
        }
    }

    /**
     * Same pattern as the more-features method, reading "subfeatures" and appending to the
     * subfeature container.
     */
    private void addSubfeatureBullets() {
        if (!productData.get("subfeatures").equals("")) {
            String[] keys = productData.get("subfeatures").split("\\|");
            for (int i = 0; i < keys.length; i++) {
                View view;
                view = LayoutInflater.from(MainActivity.instance).inflate(R.layout.bullet_with_txt_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(keys[i]);
                dynamicSubfeatureLayout.addView(view);
            }
        }
    }

    /**
     * Same pattern again for "features", appending to the main feature container; called only when
     * "featuresheading" is non-empty.
     */
    private void addFeatureBullets() {
        if (!productData.get("features").equals("")) {
            String[] keys = productData.get("features").split("\\|");
            for (int i = 0; i < keys.length; i++) {
                View view;
                view = LayoutInflater.from(MainActivity.instance).inflate(R.layout.bullet_with_txt_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(keys[i]);
                dynamicFeatureLayout.addView(view);
            }
        }
    }

    // Left cells are comma-separated, right cells pipe-separated; every other row is shaded.
    private void addTableRows() {
        // Row count follows the left keys, so the right list needs at least as many pieces or
        // indexing it throws; e.g. left "A,B" with right "x|y" gives rows A–x and B–y.
        String[] leftKeys = productData.get("tableleftkeys").split(",");
        String[] rightKeys = productData.get("tablerightkeys").split("\\|");

        for (int i = 0; i < leftKeys.length; i++) {
            View view = LayoutInflater.from(MainActivity.instance).inflate(R.layout.table_layout_item, null);
            TextView leftTxt = (TextView) view.findViewById(R.id.left_txt);
            TextView rightTxt = (TextView) view.findViewById(R.id.right_txt);
            LinearLayout mainLL = (LinearLayout) view.findViewById(R.id.main_ll);

            // Even indexes are shaded, so rows 0, 2, 4 get bg_color2 and odd rows keep the
            // layout's own background.
            if (i%2 == 0) {
                mainLL.setBackgroundColor(getResources().getColor(R.color.bg_color2));
            }
            leftTxt.setText(leftKeys[i]);
            rightTxt.setText(rightKeys[i]);
            designFeatureLayout.addView(view);
        }
    }

    /**
     * Each block below is gated on its own key; a section stays at its layout default visibility
     * unless its text is non-empty. Feature bullets are only built inside their heading's block,
     * so a list without a heading is never shown.
     */
    private void populateViews() {
        // Glide loads the image asynchronously into topImage; the value may be a web URL or an
        // android.resource URI from getResourceUri.
        if (!productData.get("image").equals("")) {
            com.bumptech.glide.Glide.with(MainActivity.instance).load(productData.get("image"))
                    .into(topImage);
        }
        headingText.setText(productData.get("heading"));
        // Unlike the other heading checks, this one is case-sensitive and compares against a
        // string resource.
        if (productData.get("heading").equals(getString(R.string.axisugcentralisedblastingsystem)))
            axisLogo.setVisibility(View.VISIBLE);
        if (productData.get("heading").equalsIgnoreCase("Other technical services"))
            otherServiceText.setVisibility(View.VISIBLE);

        // Only the MMU heading makes the tabbed pager visible; the adapter is still set up for
        // every product in setupViewPager.
        if (productData.get("heading").equalsIgnoreCase("MMUs (Mobile Manufacturing Units)"))
            viewPagerLayout.setVisibility(View.VISIBLE);

        if (!productData.get("desc").equals("")) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(productData.get("desc"));
        }

        if (!productData.get("featuresheading").equals("")) {
            featureLayout.setVisibility(View.VISIBLE);
            featureText.setText(productData.get("featuresheading"));
            addFeatureBullets();
        }

        if (!productData.get("subfeatureheading").equals("")) {
            subfeatureLayout.setVisibility(View.VISIBLE);
            subfeatureText.setText(productData.get("subfeatureheading"));
            addSubfeatureBullets();
        }

        if (!productData.get("morefeaturesheading").equals("")) {
            moreFeatureLayout.setVisibility(View.VISIBLE);
            moreFeatureText.setText(productData.get("morefeaturesheading"));
            addMoreFeatureBullets();
        }

        // With a comma the first two pieces fill the two links, e.g. "BLASTMAP™ III,AXXIS™ digital
        // initiation systems" gives BLASTMAP™ III and AXXIS™ digital initiation systems; without
        // one the second link's container is hidden.
        if (!productData.get("relatedproducts").equals("")) {
            relatedProductLayout.setVisibility(View.VISIBLE);
            if (productData.get("relatedproducts").contains(",")) {
                String keys[] = productData.get("relatedproducts").split(",");
                relatedProductOne.setText(keys[0]);
                relatedProductTwo.setText(keys[1]);
            } else {
                relatedProductOne.setText(productData.get("relatedproducts"));
                rootView.findViewById(R.id.rel_product_two_layout).setVisibility(View.GONE);
            }
        }

        // The table is gated on "tableleftkeys" alone; "tablerightkeys" is read inside
        // addTableRows without its own check.
        if (!productData.get("tableleftkeys").equals("")) {
            tableLayout.setVisibility(View.VISIBLE);
            addTableRows();
        }

        if (!productData.get("packaging").equals("")) {
            packagingLayout.setVisibility(View.VISIBLE);
            packagingText.setText(productData.get("packaging"));
        }

        // One key controls both the packaging image and the length caption, so "length" is shown
        // whenever "packagingimg" is set.
        if (!productData.get("packagingimg").equals("")) {
            packagingImage.setVisibility(View.VISIBLE);
            packagingLengthText.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(MainActivity.instance).load(productData.get("packagingimg"))
                    .into(packagingImage);
            packagingLengthText.setText(productData.get("length"));
        }

        // When "buttontext" is empty the button keeps whatever text the layout gives it.
        if (!productData.get("buttontext").equals(""))
            downloadButton.setText(productData.get("buttontext"));

        // These four headings swap the divider for the used-oil block; the first two are compared
        // to string resources and the others to literals, all ignoring case.
        if (productData.get("heading").equalsIgnoreCase(getString(R.string.axisgll)) || productData.get("heading").equalsIgnoreCase(
                getString(R.string.axisugcentralisedblastingsystem)) || productData.get("heading").equalsIgnoreCase("MMUs (Mobile Manufacturing Units)")
                || productData.get("heading").equalsIgnoreCase("Used oil services")) {
            divider.setVisibility(View.GONE);
            usedOilLayout.setVisibility(View.VISIBLE);
        }

        // Hiding the card covers the empty-URL case visually, and the click handler repeats the
        // check before opening anything.
        if (productData.get("url").equals(""))
            shareCard.setVisibility(View.GONE);

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!productData.get("url").equals(""))
                    openUrl(productData.get("url"));
            }
        });

        // This link always opens the GII detail page, whatever text is shown in it.
        relatedProductTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProductDetailFragment();
                HashMap<String, String> map = new HashMap<>();

                // The map sets every key populateViews reads, using empty strings for sections
                // that should stay hidden, because a missing key would make the equals checks fail
                // on null.
                map.put("heading", getString(R.string.axisgll));
                // A drawable is passed as an android.resource URI string so it goes through the
                // same Glide load path as web images.
                map.put("image", getResourceUri(R.drawable.gii_detonator_detail));
                map.put("buttontext", "");
                map.put("desc", "A robust, safe and easy-to-use electronic detonator system, the AXXIS GII Digital Initiation System is based on the" +
                        "passive logging of detonators, with centralised remote control of the blasting process.\n\nThe AXXIS GII Digital Initiation System holds the world record for the" +
                        "most detonators fired in a single blast, and is designed for all blasting environments.");
                map.put("featuresheading", "SYSTEM FEATURES:");
                map.put("features", "BLASTMAP™ III compatible for complex timing designs|Devices: Loggers, blast boxes, and line testers|Safety: Dual capacitors, passive logging, and inherently safe testing|" +
                        "Timing: Programmable to 15 sec in 1 ms intervals|Accuracy: COV = 0.01%|Aluminium or copper alloy detonator shells|Robust downline copper or steel core cable for tough mining conditions");
                map.put("subfeatureheading", "");
                map.put("subfeatures", "");
                map.put("morefeaturesheading", "");
                map.put("morefeatures", "");
                // No comma here, so the opened page shows a single related link and hides the
                // second one.
                map.put("relatedproducts", "BLASTMAP™ III");
                map.put("tableleftkeys", "");
                map.put("tablerightkeys", "");
                map.put("packaging", "");
                map.put("length", "");
                map.put("packagingimg", "");
                // A non-empty URL keeps the share card visible and makes it open this address in a
                // browser.
                map.put("url", "http://www.company.example/products/electronic-detonators/surface");

                Bundle bundle = new Bundle();
                // HashMap is Serializable, which lets it ride in the Bundle; onCreateView reads it
                // back under the same "hashmap" key.
                bundle.putSerializable("hashmap", map);
                fragment.setArguments(bundle);
                ((MainActivity) MainActivity.instance).showFragment(fragment, true, "ProductServicesDetailFragment", "ProductServicesDetailFragment");
            }
        });

        // The page opened depends on the link's displayed text; the map is filled only when that
        // text matches one of the two names checked below.
        relatedProductOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProductDetailFragment();
                HashMap<String, String> map = new HashMap<>();

                // Compared to a literal, ignoring case, while the heading it sets comes from a
                // string resource.
                if (relatedProductOne.getText().toString().equalsIgnoreCase("XPOLOG™")) {
                    map.put("heading", getString(R.string.xplolog));
                    map.put("image", "");
                    map.put("buttontext", "");
                    map.put("desc", "Acme knows how important it is to gather blasting information in the field so that management can refer to real-time data to make informed decisions about blast preparation quality and blast outcomes.\n\n" +
                            "Our XPLOLOG™ platform integrates with BLASTMAP™ III software, allowing users to view, edit and sync planned and actual data captured to a cloud database." +
                            " This integration of data allows customers to use the powerful blasting simulation and prediction modules in BLASTMAP™ III to further analyse and improve blast outcomes.\n\n" +
                            "The availability of real-time data over local networks (GSM/Wi-Fi) means that the process can be monitored remotely and dipping, priming, charging and stemming procedures can be" +
                            " efficiently coordinated. This technology digitises the pre-blast process, reducing human error, increasing efficiency, and ensuring reliable results.");
                    map.put("featuresheading", "Application features:");
                    map.put("features", "Import design data from any blast design software|Graphical representation of hole " +
                            "positions, hole status and pre-blast progress|Recording of dipping, priming, charging, top up and stemming data|Supports multiple deck patterns|Tolerance and max/min limit " +
                            "checks|Alerts when a user inputs values that are out of tolerance|Real-time syncing to a cloud-hosted database over GSM or Wi-Fi|" +
                            "Website dashboard (Reporter)\no Real-time view of actual block progress\no Graphical view of the block, highlighting dipping, priming, charging, top up, stemming " +
                            "and alerts progress\noTolerance checking, e.g. overcharged holes");
                    map.put("subfeatureheading", "Website dashboard (Reporter) features:");
                    map.put("subfeatures", "Real-time view of actual block progress|Graphical view of the block, highlighting dipping, priming, charging, top up, " +
                            "stemming and alerts progress|Tolerance checking, e.g. overcharged holes");
                    map.put("morefeaturesheading", "");
                    map.put("morefeatures", "");
                    // The comma makes the opened page show two related links, the first being the
                    // text checked by the BLASTMAP™ III branch below.
                    map.put("relatedproducts", "BLASTMAP™ III,AXXIS™ digital initiation systems");
                    map.put("tableleftkeys", "");
                    map.put("tablerightkeys", "");
                    map.put("packaging", "");
                    map.put("length", "");
                    map.put("packagingimg", "");
                    map.put("url", "http://www.company.example/products/software/send/8-software/130-xplolog-surface");
                }

                // Matched against the string resource, so the link text must equal that resource's
                // value, ignoring case.
                if (relatedProductOne.getText().toString().equalsIgnoreCase(getString(R.string.blastmapIII))) {
                    map.put("heading", getString(R.string.blastmapIII));
                    map.put("image", "");
                    map.put("buttontext", "");
                    map.put("desc", "BLASTMAP™ III, a powerful and modern blast planning" +
                            " and design software application created for the mining industry, allows mines to design blasts from hole layouts to charge quantities, deck charging, blast timing delay, and much more.");
                    map.put("featuresheading", "Features:");
                    map.put("features", "Blast design software for complex blasting|Multi-deck multi-seam design capability|3-D visualisation capability|Import wizards for easy import of data from CSV or XLSX files|CSV export for third party applications such as " +
                            "AXXIS timing and drill navigation|Database for rock types, explosives, initiation systems and costs|Powerful timing tools for electronic detonators|Import/export data to XPLOLOG™ drill and blast monitoring " +
                            "software|Robust modelling of vibration, fragmentation and fly rock risk|Customisable design reports");
                    map.put("subfeatureheading", "Recommended hardware requirements");
                    map.put("subfeatures", "RAM: 8 Gb|Disk space: 500 Mb|Processor: Core i7 2.00 GHz|Operating system type: 64 bit");
                    map.put("morefeaturesheading", "Software requirements");
                    map.put("morefeatures", "Operating system: Windows 7(sp2), Windows 8, Windows 10|Microsoft .Net Framework 4.5.2");
                    // The first piece, "XPOLOG™", is the literal the branch above checks, so
                    // tapping it from this page opens the XPLOLOG detail.
                    map.put("relatedproducts", "XPOLOG™,AXXIS™ digital initiation systems");
                    map.put("tableleftkeys", "");
                    map.put("tablerightkeys", "");
                    map.put("packaging", "");
                    map.put("length", "");
                    map.put("packagingimg", "");
                    map.put("url", "http://www.company.example/products/software/send/8-software/190-blastmap-iii-2");
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("hashmap", map);
                fragment.setArguments(bundle);
                ((MainActivity) MainActivity.instance).showFragment(fragment, true, "ProductServicesDetailFragment", "ProductServicesDetailFragment");
            }
        });
    }

    /**
     * Must follow bindViews, since the adapter hands out pages found in rootView and the tabs take
     * their titles from getPageTitle.
     */
    private void setupViewPager() {
        pagerAdapter = new ProductPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The separator is a static view on MainActivity shared by other screens. onStop below shows it
        // again, so the two must stay paired.
        MainActivity.separatorView.setVisibility(View.GONE);
    }

    /**
     * Restores the separator hidden in onStart whenever this fragment stops being visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        MainActivity.separatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Order inside the block matters: bind views, load the map, populate, then wire the pager.
     * Later calls skip it and return the cached view with its content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_services_detail, container, false);
            bindViews();

            Bundle bundle = getArguments();
            // Without arguments productData stays the empty map from its field initializer, which
            // does not satisfy populateViews' need for every key.
            if (bundle != null)
                productData = (HashMap<String, String>) bundle.getSerializable("hashmap");

            populateViews();
            setupViewPager();
        }
        return rootView;
    }

    /**
     * Sets the shared static toolbar title each time the activity is created for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbarTitle.setText("Products and services");
    }

    public String getResourceUri(final int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + R.class.getPackage().getName() + "/" + id).toString();
    }

    // Pages are views already present in the fragment layout.
    class ProductPagerAdapter extends PagerAdapter {
        /**
         * Two pages, matching the two tab titles and the two page ids in instantiateItem.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * instantiateItem returns the page view itself as its key object, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Position 0 maps to pager_ll_one and 1 to pager_ll_two; the views are looked up in
         * rootView and not added to the container here, so they must already sit in the pager in
         * the layout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.pager_ll_one;
                    break;
                case 1:
                    resId = R.id.pager_ll_two;
                    break;
            }
            return rootView.findViewById(resId);
        }

        /**
         * Left empty so pages are never removed; they belong to the layout and are handed back
         * again by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}
    }
}
