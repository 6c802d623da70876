/*
 * Drives the blast design calculator end to end through its screens. designScreen opens the
 * calculator from a started MainActivity, design types the six person-entered inputs, and
 * assertDerived reads the eleven outputs in DERIVED order. The single test first runs an imperial
 * ("fr") design and then a metric ("en") one. It carries the metric results to the results
 * fragment and checks each field by resource name. It then works through the storage-permission
 * refusal before sharing a PDF and e-mailing text, and these steps must stay in that order because
 * each click depends on the permission state set just before it.
 */
package bme.aright.blastingguide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import bme.aright.blastingguide.activities.MainActivity;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's "Blast design" tile; the calculator derives its values live from what is typed
 * (the explosive list fills density and RWS), its results open the results screen, which shares
 * them as a PDF through the app's FileProvider and by e-mail.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlastDesignTest extends MainActivityBaseTest {

    /**
     * Returns the view that tap gives for the fragment tagged BlastingCalculatorFragment. Every
     * later type and text lookup searches inside this view, so a view taken from an earlier
     * activity must not be reused after start is called again.
     */
    static View designScreen(MainActivity activity) {
        return tap(activity.findViewById(R.id.blast_design_ll), "BlastingCalculatorFragment");
    }

    /** The inputs a person types; burden, spacing and sub-drill are derived. */
    static void design(View s, String diameter, String bench, String stemmingDiameters, String airGap,
                       String powderFactor, String spacingToBurden) {
        // All six inputs are typed before anything is read. The expected derived values assume
        // each of them is set, because burden, spacing and sub-drill are worked from the others.
        type(s, R.id.BlastingCalculatorHoleDiameterEditText, diameter);
        type(s, R.id.BlastingCalculatorBenchHeightEditText, bench);
        type(s, R.id.BlastingCalculatorStemmingInHoleDiameterEditText, stemmingDiameters);
        type(s, R.id.BlastingCalculatorAirGapLengthEditText, airGap);
        type(s, R.id.BlastingCalculatorDesignPowderFactorEditText, powderFactor);
        type(s, R.id.BlastingCalculatorspacingtoBurdenEditText, spacingToBurden);
    }

    /** Linear charge, stemming, burden, spacing, sub-drill, column, depth, mass, PF, EF, scaled burden. */
    static final int[] DERIVED = {R.id.BlastingCalculatorLinearChargeMassEditText, R.id.BlastingCalculatorStemmingLength,
            R.id.BlastingCalculatorBurdenEditText, R.id.BlastingCalculatorSpacingEditText,
            R.id.BlastingCalculatorSubDrillEditText, R.id.BlastingCalculatorCoulmnLengthWithoutGrade,
            R.id.BlastingCalculatorTotalDepth, R.id.BlastingCalculatorMassOfExplosiveInholeEditText,
            R.id.BlastingCalculatorTotalPowderFactorEditText, R.id.BlastingCalculatorEnergyFactorEditText,
            R.id.BlastingCalculatorScaledBurdenEditText};

    /**
     * Compares position by position against DERIVED, so expected must follow the same order. Fewer
     * values throw ArrayIndexOutOfBoundsException, and extra values are silently ignored.
     */
    static void assertDerived(View s, String... expected) {
        for (int i = 0; i < DERIVED.length; i++) assertEquals(expected[i], text(s, DERIVED[i]));
    }

    @Test
    public void blastDesign() throws Exception {
        // Imperial (d in inches, lengths in feet), Innovex 100 preset: density 1.00, RWS 84.
        View s = designScreen(start("fr"));
        // Density and RWS are not typed here; they come from the explosive preset. Stemming is
        // given as a count of hole diameters (24), which turns into a length once multiplied by
        // the diameter.
        design(s, "5", "35", "24", "1", "1.2", "1.25");
        // In imperial, burden, spacing and sub-drill step up to a multiple of 0.5 (13.1 shows
        // 13.5, 3.1 shows 3.5). Every later value is worked from those stepped figures: the column
        // is 35 - 1 - 10 + 3.5, not + 3.1.
        assertDerived(s,
                "8.5",    // q = 0.34*1.00*5^2 = 8.5 lb/ft
                "10.0",   // T = 5*24/12
                // B = 3.28*sqrt(1.00*(25.4*5)^2*(24/3.28) / (1273*1.25*(35/3.28)*1.2*0.593276)) = 10.25 -> "10.2" -> half up 10.5
                "10.5",
                "13.5",   // 10.5*1.25 = 13.1 -> 13.5
                "3.5",    // 0.3*10.5 = 3.1 -> 3.5
                "27.5",   // 35 - 1 - 10 + 3.5
                "38.5",   // 35 + 3.5
                "233.8",  // 27.5*8.5
                "1.27",   // 233.8 / (10.5*13.5*35/27) lb/yd3
                "0.63",   // 84/100 * 1.27*0.593276
                "0.9");   // 10.5/3.28/sqrt(8.5*1.4881)

        // Metric (d in mm, lengths in m).
        MainActivity activity = start("en");
        // A second started activity in "en" gives the metric screen. The preset explosive has
        // already filled density and RWS before anything is typed, which the next two assertions
        // check.
        s = designScreen(activity);
        assertEquals("1.00", text(s, R.id.BlastingCalculatorExplosiveDensityEditText));
        assertEquals("84", text(s, R.id.BlastingCalculatorRelativeWeightStrengthEditText));
        design(s, "102", "10", "20", "0.5", "0.9", "1.25");
        // Metric results round to one decimal instead of stepping by 0.5: 2.3*1.25 = 2.875 shows
        // 2.9, and 0.3*2.3 = 0.69 shows 0.7. Later values again use the shown figures, so the mass
        // is 8.2*8.2 = 67.24, shown as 67.2.
        assertDerived(s,
                "8.2",    // q = 1.00*102^2/1273 = 8.17 kg/m
                "2.0",    // T = 102*20/1000
                "2.3",    // B = sqrt((10-0.5-2.0)*8.2 / (0.9*10) / 1.25) = 2.34
                "2.9",    // 2.3*1.25
                "0.7",    // 0.3*2.3
                "8.2",    // 10 - 0.5 - 2.0 + 0.7
                "10.7",   // 10 + 0.7
                "67.2",   // 8.2*8.2
                "1.01",   // 67.2 / (2.3*2.9*10) kg/m3
                "0.85",   // 84/100 * 1.01
                "0.80");  // 2.3/sqrt(8.2)

        // The calculator's share button opens the results fragment. The view tap returns is used
        // for every later lookup and click, including the results screen's own share button.
        View results = tap(s.findViewById(R.id.share_result), "BlastDesignCalculationResultFragment");
        // Each pair holds the expected text and an id name. The name doubles as the assertion
        // message, so a failing field is reported by name.
        String[][] shown = {{"102", "CalculatorResultsHoleDiameter"}, {"Innovex 100", "CalculatorResultsExplosiveType"},
                {"2.3", "CalculatorResultsBurden"}, {"2.9", "CalculatorResultsSpacing"}, {"0.7", "CalculatorResultsSubDrill"},
                {"8.2", "CalculatorResultsChargeMass"}, {"8.2", "CalculatorResultsColumnLength"},
                {"10.7", "CalculatorResultstotalholeLength"}, {"67.2", "CalculatorResultsExplosiveMassPerHole"},
                {"1.01", "CalculatorResultsPowderFactor"}, {"0.85", "CalculatorResultsEnergyFactor"},
                {"0.80", "CalculatorResultsScaledBurden"}, {"84", "calculationrws"}, {"1.25", "CalculationSpacingToBurdenRatio"}};
        for (String[] row : shown) {
            // Ids are resolved by name at run time through getIdentifier, which returns 0 for an
            // unknown name instead of failing to compile.
            assertEquals(row[1], row[0], text(results, activity.getResources().getIdentifier(row[1], "id", activity.getPackageName())));
        }

        // Storage access refused for good ("never ask again"): the refusal is not answered by asking
        // again; while the user can still grant it, it is.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both storage permissions denied, this share click requests them. That request is
        // kept as the reference for the next two identity checks.
        results.findViewById(R.id.share_result).performClick();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 101 and two denials are passed straight to the fragment. While no rationale
        // is due, the last requested permission must be the very same object, meaning no new
        // request was made.
        fragment("BlastDesignCalculationResultFragment").onRequestPermissionsResult(101, storage, refused);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Setting the rationale flag for READ_EXTERNAL_STORAGE makes the same refusal count as not
        // final. The identical result call must then issue a fresh request, seen as a different
        // object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        fragment("BlastDesignCalculationResultFragment").onRequestPermissionsResult(101, storage, refused);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Share as PDF, storage access granted: a chooser with the PDF through the FileProvider.
        // As on a device, the public Documents folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        results.findViewById(R.id.share_result).performClick();
        // getNextStartedActivity removes the intent it returns, so the e-mail check below receives
        // the next started activity rather than this chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("bme.aright.blastingguide.provider", uri.getAuthority());
        // The bytes are read back through the content resolver from the URI in the share intent.
        // PdfReader must then parse them into exactly one page.
        byte[] pdf = read(activity.getContentResolver().openInputStream(uri));
        PdfReader reader = new PdfReader(pdf);
        assertEquals(1, reader.getNumberOfPages());
        // ISO-8859-1 maps each byte to exactly one char, so the raw PDF can be searched as text
        // for its image object marker.
        assertTrue(new String(pdf, "ISO-8859-1").contains("/Subtype/Image"));

        // E-mail results: a chooser with the results as text.
        results.findViewById(R.id.email_result).performClick();
        // Only the ACTION_SEND intent wrapped inside the chooser is checked here, not the chooser
        // itself.
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("BME Blast Calculator Results", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Relative Weight Strength(RWS): 84 %"));
        // The trailing newline makes the check fail if anything followed 102 on that line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Hole diameter (mm): 102\n"));
    }

    /**
     * Copies the stream in 8192-byte chunks and stops at the first read returning 0 or less (end
     * of stream gives -1). All bytes are returned in one array.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // Left open: closing a ParcelFileDescriptor here needs java.io opened to the host's code.
        return out.toByteArray();
    }
}
