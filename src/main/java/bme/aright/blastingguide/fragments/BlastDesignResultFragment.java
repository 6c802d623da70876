/*
 * Shows the blast design results passed in as string arguments and shares them two ways: as plain
 * text by email, or as a PDF snapshot of the results layout. onCreateView reads the arguments into
 * the string fields, then populateResultViews fills the TextViews and builds resultsText, which
 * the email button sends. The share card goes through requestStoragePermission. Once both storage
 * permissions are granted, either at once or later via onRequestPermissionsResult with request
 * code 101, captureAndShareResults draws the layout into a Bitmap. sharePdf then writes it into a
 * file from createPdfFile and offers that file through an ACTION_SEND chooser.
 */
package bme.aright.blastingguide.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlastDesignResultFragment extends Fragment {

    private View rootView;
    /**
     * Tapping this view pops back to the previous screen, as wired in onCreateView.
     */
    private TextView resultsEditText;

    /**
     * Email body built line by line in populateResultViews. It only ever grows, so it must be
     * filled once per fragment instance, which the cached rootView in onCreateView ensures.
     */
    private String resultsText = "";
    private CardView shareResultCard;
    /**
     * Result values kept exactly as received from the arguments. They are shown and mailed
     * verbatim, never parsed, and stay null when no arguments were set.
     */
    String benchHeight,
            airGapLength,
            averageInHoleDensity,
            explosiveName,
            holeDiameter,
            relativeWeightStrength,
            stemmingInHole,
            designPowderFactor,
            burden,
            spacing,
            subDrill,
            totalHoleDepth,
            stemmingLength,
            linearCharge,
            explosiveMassPerHole,
            powderFactor,
            energyFactor,
            columnLength,
            scaledBurden,
            spacingToBurdenRatio;

    private Bundle arguments;





    /**
     * Draws the layout into a new ARGB_8888 bitmap of the given size, painting the layout's
     * background first, or solid white when it has none, so the PNG made from it has no
     * transparent areas. Anything of the layout outside width x height is cut off. Both sizes must
     * be above zero, since Bitmap.createBitmap throws otherwise, so call this only after the
     * layout has been measured and laid out.
     */
    public static Bitmap captureLayoutBitmap(LinearLayout vg, int measuredHeight, int measuredWidth) {
        Bitmap bmp = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = vg.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        vg.draw(canvas);
        return bmp;
    }

    /***
     * converts bitmap to pdf and shares
     */
    private void sharePdf(Bitmap imgbmp) {
        // Steps run in this order: open the PDF on a new file, add the bitmap as lossless PNG (PNG
        // ignores the quality 100), build the share intent, start the chooser, then close the
        // document. Any exception is printed and nothing is shared. This includes the one thrown
        // for a null file when createPdfFile fails.
        try {
            // Create the PDF.
            Document document = new Document();
            File file = createPdfFile();
            // PdfWriter streams the document into the file; the PDF is only finished by
            // document.close() at the end of this method.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();


            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            imgbmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] byteArray = bos.toByteArray();

            addImageToPdf(document, byteArray);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");

            android.net.Uri uri;
            // From Lollipop a FileProvider content URI is shared with a read grant for the
            // receiving app. Its authority, the package name plus ".provider", has to match the
            // provider declared for the app, or getUriForFile throws. Older versions share a raw
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(MainActivity.instance, MainActivity.instance.getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * adds image to pdf
     */
    //adds image to a PDF file
    private static void addImageToPdf(Document document, byte[] imgByte) {
        // Wraps the PNG bytes in an iText Image and adds it to the open document. The image is
        // stretched to a fixed 300 x 800 points whatever the bitmap's aspect ratio; for example, a
        // 1080 x 1920 capture is squeezed into that box. Load and add errors are only printed.
        Image img = null;
        try {
            img = Image.getInstance(imgByte);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        img.scaleAbsolute(300.0F, 800.0F);

        try {
            document.add(img);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    //opens sharing option
    private void sendEmail(String emailTo, String subject, String emailText) {
        try {

            // Opens an ACTION_SEND chooser carrying recipient, subject and body as extras. The
            // recipient array holds one address, which may be empty so the user fills it in. Any
            // exception is silently ignored.
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);

            String[] emails = new String[]{emailTo};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
/* Fill it with Data */
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);


/* Send it off to the Activity-Chooser */
            emailIntent.setType("plain/text");
            startActivity(Intent.createChooser(emailIntent, "Choose App to send email:"));

        } catch (Exception e) {
        }
    }

    //creates a pdf file if doesn't exist
    private File createPdfFile() {

        // Builds a path in a "Blasting Calculator" folder of the public Documents directory,
        // creating the folder if needed, and returns null when it can't be made. The file itself
        // is created later by FileOutputStream in sharePdf. The name is "IMG_" plus the time to
        // the second and ".pdf", so two shares within one second reuse a path and the second
        // overwrites the first.
        File mediaStorageDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for media files create directory Blasting Calculator in documents folder
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS), "Blasting Calculator");

        }
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {

        } else {
            Log.d("Blasting Calculator",
                    "failed to create directory");
            return null;
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        String mImageName = "IMG_" + timeStamp + ".pdf";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

/*****
 * checks for need permissions
 */
    private void requestStoragePermission() {
        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // equals PERMISSION_GRANTED only when both are granted. For example, granted read plus
        // denied write gives -1, and the request is made.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // If the user denied before without choosing not to be asked again, a snackbar that
            // stays until acted on asks for the permissions, and its ENABLE action makes the
            // request. Otherwise the system dialog is requested at once. Request code 101 must
            // match the one checked in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions ", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BlastDesignResultFragment.this.requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    }
                });
                snackbar.show();

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
        // Permissions are already available, capture and share the results.
        else {
            captureAndShareResults();

        }
    }

    /************
     * to capture results
     *********************/
    private void captureAndShareResults() {

        // Only the first child of the layout with id ll sets the capture size, so parts of ll
        // beyond that child's bounds are left out of the PDF.
        LinearLayout resultsLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        int measuredHeight = resultsLayout.getChildAt(0).getHeight();
        int measuredWidth = resultsLayout.getChildAt(0).getWidth();

        sharePdf(captureLayoutBitmap(resultsLayout, measuredHeight, measuredWidth));

    }

    /**
     * Public and taking a View so it fits View.OnClickListener as a method reference. It sends
     * resultsText with an empty recipient.
     */
    public void OnEMailResultsButton_Click(View view) {
        sendEmail("", "BME Blast Calculator Results", resultsText);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view is inflated and wired only once per fragment instance. Returning the same
        // rootView later keeps populateResultViews from appending every result to resultsText a
        // second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_blast_design_calculation_result, container, false);
            resultsEditText = (TextView) rootView.findViewById(R.id.edit);
            Locale locale = getResources().getConfiguration().locale;
            arguments = getArguments();
            // Each result is read by its string key; a missing key leaves that field null.
            if (arguments != null) {
                averageInHoleDensity = arguments.getString("explosivedensity");
                relativeWeightStrength = arguments.getString("rws");
                benchHeight = arguments.getString("benchHeight");

                stemmingInHole = arguments.getString("stemminghole");
                holeDiameter = arguments.getString("hole");
                stemmingLength = arguments.getString("stemming");
                airGapLength = arguments.getString("airGap");
                designPowderFactor = arguments.getString("designpowder");


                spacingToBurdenRatio = arguments.getString("spacingtoburden");
                burden = arguments.getString("burden");
                spacing = arguments.getString("spacing");
                columnLength = arguments.getString("columnlength");
                powderFactor = arguments.getString("powderfactor");
                energyFactor = arguments.getString("energyfactor");
                scaledBurden = arguments.getString("scaleburden");
                linearCharge = arguments.getString("linearcharge");
                explosiveMassPerHole = arguments.getString("explosivemass");
                subDrill = arguments.getString("subdrill");
                explosiveName = arguments.getString("explosiveNameText");
                totalHoleDepth = arguments.getString("totholedepth");
            }
            // Must run after the fields are read, since it shows and mails whatever they hold at
            // that moment.
            populateResultViews();
            shareResultCard = (CardView) rootView.findViewById(R.id.share_result);
            shareResultCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing always passes through the permission check, which captures and
                    // shares at once when both storage permissions are already held.
                    requestStoragePermission();

                }
            });
            rootView.findViewById(R.id.email_result).setOnClickListener(this::OnEMailResultsButton_Click);
            resultsEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();

                }
            });
        }
        return rootView;
    }
    /**
     * grantResults follows the requested order, READ then WRITE, and both must be granted. An
     * empty array means the request was cancelled, and nothing happens. A denial asks again
     * straight away while the user can still grant; after "never ask again" it stops asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean readPerm;
        // Results for other request codes are ignored.
        if (requestCode == 101) {
            if (grantResults.length > 0) {
                readPerm = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writePerm = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (writePerm && readPerm) {
                    captureAndShareResults();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the shared toolbar title through a static view of MainActivity each time the
        // hosting activity is created.
        super.onActivityCreated(savedInstanceState);
        //set toolbar name
        MainActivity.toolbarTitle.setText("Blast design calculator");
    }

    /**
     * Fills each result TextView and appends a matching "label: value" line to resultsText, in the
     * same order as the views. For example, holeDiameter "89" adds the hole diameter line ending
     * in ": 89". The RWS and spacing-to-burden lines get " %" appended, and total hole depth gets
     * the metre unit string. If a null field reaches toString(), the catch leaves all later views
     * unset and resultsText ending at the last line added.
     */
    public void populateResultViews() {

        try {
            // hole diameter
            ((TextView) rootView.findViewById(R.id.CalculatorResultsHoleDiameter)).setText(holeDiameter);
            resultsText += getString(R.string.hole_diameter) + ": " + holeDiameter + "\n";

            //RWS
            ((TextView) rootView.findViewById(R.id.calculationrws)).setText(relativeWeightStrength);
            resultsText += "Relative Weight Strength(RWS): " + relativeWeightStrength + " %\n";

            //stemmming in hole
            ((TextView) rootView.findViewById(R.id.CalculationStemmingInHoleDiamenetr)).setText(stemmingInHole);
            resultsText += getString(R.string.stem_diameters) + ": " + stemmingInHole + "\n";


            //design powder factor
            ((TextView) rootView.findViewById(R.id.CalculationDesignPowderFactor)).setText(designPowderFactor);
            resultsText += getString(R.string.design_pf) + ": " + designPowderFactor + "\n";

            //Spacing to burden ratio
            ((TextView) rootView.findViewById(R.id.CalculationSpacingToBurdenRatio)).setText(spacingToBurdenRatio);
            resultsText += getString(R.string.s_to_b) + ": " + spacingToBurdenRatio + " %\n";

            // bench height
            ((TextView) rootView.findViewById(R.id.CalculatorResultsBenchHeight)).setText(benchHeight);
            resultsText += getString(R.string.bench_height) + ": " + benchHeight.toString() + "\n";

            // burden result
            ((TextView) rootView.findViewById(R.id.CalculatorResultsBurden)).setText(burden);
            resultsText += getString(R.string.burden) + ": " + burden.toString() + "\n";

            //spacing
            ((TextView) rootView.findViewById(R.id.CalculatorResultsSpacing)).setText(spacing);
            resultsText += getString(R.string.spacing) + ": " + spacing.toString() + "\n";

            //subdrilling length
            ((TextView) rootView.findViewById(R.id.CalculatorResultsSubDrill)).setText(subDrill);
            resultsText += getString(R.string.sub_drill) + ": " + subDrill + "\n";

            //Stemming length
            ((TextView) rootView.findViewById(R.id.CalculatorResultsStemmingLength)).setText(stemmingLength);
            resultsText += getString(R.string.stem_length) + ": " + stemmingLength.toString() + "\n";

            // airgap
            ((TextView) rootView.findViewById(R.id.CalculatorResultsAirGapLength)).setText(airGapLength);
            resultsText += getString(R.string.air_gap) + ": " + airGapLength.toString() + "\n";

            //Explosive Type
            ((TextView) rootView.findViewById(R.id.CalculatorResultsExplosiveType)).setText(explosiveName);
            resultsText += getString(R.string.explosive) + ": " + explosiveName + "\n";

            //Average In Hole Density
            ((TextView) rootView.findViewById(R.id.CalculatorResultsAverageInHoleDensity)).setText(averageInHoleDensity);
            resultsText += getString(R.string.expl_density) + ": " + averageInHoleDensity + "\n";

            // charge result
            ((TextView) rootView.findViewById(R.id.CalculatorResultsChargeMass)).setText(linearCharge);
            resultsText += getString(R.string.linear_charge) + ": " + linearCharge + "\n";

            // scaled burden
            ((TextView) rootView.findViewById(R.id.CalculatorResultsScaledBurden)).setText(scaledBurden);
            resultsText += getString(R.string.scaled_burden) + ": " + scaledBurden + " \n";

            //column length
            ((TextView) rootView.findViewById(R.id.CalculatorResultsColumnLength)).setText(columnLength);
            resultsText += getString(R.string.col_length) + ": " + columnLength + "\n";

            //total hole length
            ((TextView) rootView.findViewById(R.id.CalculatorResultstotalholeLength)).setText(totalHoleDepth);
            resultsText += "Total hole depth: " + totalHoleDepth + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            // mass of explosives
            ((TextView) rootView.findViewById(R.id.CalculatorResultsExplosiveMassPerHole)).setText(explosiveMassPerHole);
            resultsText += getString(R.string.mass_per_hole) + ": " + explosiveMassPerHole + "\n";

            //powder factor
            ((TextView) rootView.findViewById(R.id.CalculatorResultsPowderFactor)).setText(powderFactor);
            resultsText += getString(R.string.total_pf) + ": " + powderFactor + "\n";

            //energy factor
            ((TextView) rootView.findViewById(R.id.CalculatorResultsEnergyFactor)).setText(energyFactor);
            resultsText += getString(R.string.ef_result) + ": " + energyFactor + " \n";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
