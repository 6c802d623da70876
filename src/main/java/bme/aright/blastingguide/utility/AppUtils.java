/*
 * Groups static helpers for the app's screens: AES encryption of strings keyed by the ENCKEY
 * string resource, which EncryptedPrefs uses; calls that show and hide the soft keyboard; a
 * ten-page ViewPager that wraps around; arrow buttons that step through it; rewriting of decimal
 * input per field; and number formatting. setupTabs places a sentinel fragment at positions 0 and
 * 9 and adds a listener that jumps past them, so pages 1 to 8 form a loop. setupArrowNavigation
 * and selectPageDelayed work within that same 1 to 8 range. The crypto helpers read
 * MainActivity.appContext, which must be set before either is called.
 */
package bme.aright.blastingguide.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.fragments.SdobFiftFragment;
import bme.aright.blastingguide.fragments.SdonFirstFragment;
import bme.aright.blastingguide.fragments.SdobFourthFragment;
import bme.aright.blastingguide.fragments.SdobSecondFragment;
import bme.aright.blastingguide.fragments.SdobSeventhFragment;
import bme.aright.blastingguide.fragments.SdobSixthFragment;
import bme.aright.blastingguide.fragments.SDobThirdFragment;
import bme.aright.blastingguide.fragments.SdobEighthFragment;
import bme.aright.blastingguide.fragments.FakeEndFragment;
import bme.aright.blastingguide.fragments.FakeOneFragment;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {


    /**
     * Reverses encrypt: Base64-decodes message, then decrypts it with AES in ECB mode with PKCS5
     * padding, using the default-charset bytes of the ENCKEY string as the key. Any failure, such
     * as bad Base64, bad padding or a key length AES rejects, is printed and yields the empty
     * string instead of an exception.
     */
    public static String decrypt(String message) {
        byte[] decrypted = null;
        try {
            SecretKey skeyspec = new SecretKeySpec(MainActivity.appContext.getResources().getString(R.string
                    .ENCKEY)
                    .getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            decrypted = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // Plaintext bytes are turned back into a String with the default charset, matching the
        // getBytes() call in encrypt.
        return decrypted != null ? new String(decrypted) : "";
    }


    /**
     * Hides the keyboard attached to whichever view of activity has focus. A null activity, a
     * missing input service or no focused view does nothing, and any exception is swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (inputManager != null)
                if (activity.getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception err) {
        }
    }

    /**
     * Flips the keyboard's visibility on each call; context must yield an InputMethodManager,
     * since the result is not null-checked.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Moves viewPager to page 1, the first content page, 600 ms after the call. The Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one.
     */
    public static void selectPageDelayed(final ViewPager viewPager) {
        Handler handler = new Handler();
        int delayTime = 600;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        }, delayTime);

    }

    /**
     * Fragments are added in page order: FakeOneFragment at 0, the eight content fragments at 1 to
     * 8, and FakeEndFragment at 9. TabPagerAdapter.getCount is fixed at 10, so exactly ten must be
     * added before the adapter is set.
     */
    public static void setupTabs(final ViewPager viewPager, FragmentManager fragmentManager) {
        // With a limit of 8, every one of the ten pages lies within reach of any page from 1 to 8,
        // so all of them stay created while the user is on content.
        viewPager.setOffscreenPageLimit(8);
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        adapter.addFragment(new FakeOneFragment(), "Tab 1");
        adapter.addFragment(new SdonFirstFragment(), "Tab 2");
        adapter.addFragment(new SdobSecondFragment(), "Tab 3");
        adapter.addFragment(new SDobThirdFragment(), "Tab 4");
        adapter.addFragment(new SdobFourthFragment(), "Tab 5");
        adapter.addFragment(new SdobFiftFragment(), "Tab 6");
        adapter.addFragment(new SdobSixthFragment(), "Tab 7");
        adapter.addFragment(new SdobSeventhFragment(), "Tab 8");
        adapter.addFragment(new SdobEighthFragment(), "Tab 9");
        adapter.addFragment(new FakeEndFragment(), "Tab 10");
        viewPager.setAdapter(adapter);
        // Starts on the first content page instead of the leading sentinel.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on sentinel page 0 jumps to content page 8, and landing on 9 jumps to
                // page 1. Passing false skips the scroll animation, so swiping loops through pages
                // 1 to 8 without the sentinels staying visible.
                if (position == 0) {
                    viewPager.setCurrentItem(8, false);
                }
                if (position == 9) {
                    viewPager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Null-safe variant that uses the view's own window token and passes no hide flags.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);

            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same hide with a context supplied by the caller; neither argument nor the service is
     * null-checked.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Steps one page per tap within 1 to 8, wrapping at both ends without animation. Starting from
     * any content page, an arrow tap never lands on sentinel page 0 or 9.
     */
    public static void setupArrowNavigation(ImageView leftArrow, ImageView rightArrow, final ViewPager viewPager) {
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Left from page 1 wraps to page 8 instead of reaching sentinel page 0.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(8, false);

                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Right from page 8 wraps to page 1 instead of reaching sentinel page 9.
                if (viewPager.getCurrentItem() == 8) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                }
            }
        });
    }

    /**
     * Rewrites target after an edit so it stays a number with at most six integer and two decimal
     * digits, and swaps its input filters to match its new shape. newValue is the edited text.
     * Later checks read newValue, except the dot test, which reads target after the first three
     * rewrites may have changed it. Text with no dot only gets an 8-character length filter.
     */
    public static void restrictInputTo6x2(String newValue, EditText target) {
        // A leading dot becomes "0.". replaceFirst takes a regex, where "." matches any character,
        // but here the first character is the dot itself, so ".5" becomes "0.5". The limit is
        // widened to 9 first so the longer text is not cut by a tighter filter already on target.
        if (newValue.startsWith(".")) {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            target.setText(newValue.replaceFirst(".", "0."));
            target.setSelection(target.getText().toString().length());
        }
        // Drops one zero from a doubled leading zero, e.g. "007" becomes "07".
        if (newValue.startsWith("00")) {
            target.setText(newValue.replaceFirst("0", ""));
        }
        // A minus followed directly by a dot loses every dot, e.g. "-.5" becomes "-5", with the
        // cursor at the end.
        if (newValue.startsWith("-.")) {
            target.setText(newValue.replace(".", ""));
            target.setSelection(target.getText().toString().length());
        }
        if (target.getText().toString().contains(".")) {
            // Splits newValue, not the current text of target, into integer and fraction parts
            // around the dot.
            String[] integers = newValue.split("\\.");

            if (integers.length > 0) {
                // Six or fewer characters before the dot, a minus sign included, keep the 6-by-2
                // decimal filter. From seven on, the text is rewritten instead: a negative value
                // loses its minus sign, otherwise the value loses its dot, e.g. "1234567.1"
                // becomes "12345671".
                if (integers[0].length() < 7) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
                } else {

                    if (newValue.startsWith("-")) {
                        target.setText(newValue.replace("-", ""));
                    } else {
                        target.setText(newValue.replace(".", ""));

                    }
                    target.setSelection(target.getText().toString().length());
                }
            }

            if (integers.length > 1) {
                // A fraction of at most two digits keeps the decimal filter and repeats the
                // leading-dot rewrite from above.
                if (integers[1].length() < 3) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});

                    if (newValue.startsWith(".")) {
                        target.setText(newValue.replaceFirst(".", "0."));
                        target.setSelection(target.getText().toString().length());
                    }
                } else {

                    // Three or more fraction digits remove the dot. A value starting "0." loses
                    // every "0." under a 9-character limit, so "0.123" becomes "123". Any other
                    // value loses only its dots under an 8-character limit, and the cursor returns
                    // to where the dot was: "12.345" becomes "12345" with the cursor at index 2.
                    if (newValue.startsWith("0.")) {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        target.setText(newValue.replace("0.", ""));
                    } else {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                8)});

                        int posDot = newValue.indexOf(".");

                        target.setText(newValue.replace(".", ""));
                        // setSelection throws if the index lies outside the text, and the catch
                        // then leaves the cursor where setText put it.
                        try {
                            target.setSelection(posDot);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        } else {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }

    /**
     * True when the field holds any character, whitespace included.
     */
    public static boolean hasText(EditText editText) {
        return !editText.getText().toString().isEmpty();
    }

    /**
     * Pager adapter over fragments created up front; getItem returns the stored instance for a
     * position instead of building a new one. getCount always reports 10, so fewer than ten added
     * fragments make getItem throw IndexOutOfBoundsException when the pager asks for a missing
     * page.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 10;
        }

        /**
         * Appends in page order: a fragment's position is the number of fragments added before it.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Encrypts with the same AES/ECB/PKCS5 key that decrypt uses and returns Base64 text. Errors
     * are printed, not thrown.
     */
    public static String encrypt(String textToEncrypt) {
        byte[] encrypted = null;
        try {
            SecretKey secretKey = new SecretKeySpec(MainActivity.appContext
                    .getString(R.string.ENCKEY)
                    .getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encrypted = cipher.doFinal(textToEncrypt.getBytes());
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // Base64.DEFAULT wraps output in lines, and the newlines are stripped so the ciphertext is
        // a single line.
        return new String(Base64.encodeToString(encrypted, Base64.DEFAULT).replace("\n", ""));
    }

    /**
     * Toggles the keyboard with SHOW_FORCED; context must yield an InputMethodManager, since the
     * result is used unchecked.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Disables view at once and re-enables it 500 ms later through a Handler on the calling
     * thread's Looper, so clicks in that window do not fire.
     */
    public static void disableBriefly(final View view) {
        view.setEnabled(false);

        Handler handler = new Handler();
        int delayTime = 500;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayTime);
    }

    /**
     * Same rewriting as restrictInputTo6x2, but for seven integer digits and one decimal. Eight or
     * more characters before the dot trigger the strip, and two or more fraction digits remove the
     * dot, e.g. "12.34" becomes "1234" with the cursor at 2.
     */
    public static void restrictInputTo7x1(String newValue, EditText target) {
        if (newValue.startsWith(".")) {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            target.setText(newValue.replaceFirst(".", "0."));
            target.setSelection(target.getText().toString().length());
        }
        if (newValue.startsWith("00")) {
            target.setText(newValue.replaceFirst("0", ""));
        }
        if (newValue.startsWith("-.")) {
            target.setText(newValue.replace(".", ""));
            target.setSelection(target.getText().toString().length());
        }


        if (target.getText().toString().contains(".")) {
            String[] integers = newValue.split("\\.");

            if (integers.length > 0) {
                if (integers[0].length() < 8) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(7, 1)});
                } else {

                    if (newValue.startsWith("-")) {
                        target.setText(newValue.replace("-", ""));
                    } else {
                        target.setText(newValue.replace(".", ""));

                    }
                    target.setSelection(target.getText().toString().length());
                }
            }

            if (integers.length > 1) {
                if (integers[1].length() < 2) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(7, 1)});

                    if (newValue.startsWith(".")) {
                        target.setText(newValue.replaceFirst(".", "0."));
                        target.setSelection(target.getText().toString().length());
                    }
                } else {

                    if (newValue.startsWith("0.")) {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        target.setText(newValue.replace("0.", ""));
                    } else {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                8)});

                        int posDot = newValue.indexOf(".");

                        target.setText(newValue.replace(".", ""));
                        try {
                            target.setSelection(posDot);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        } else {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }

    /**
     * Groups the integer part in threes with spaces and appends the fraction unchanged. The value
     * must contain a dot followed by at least one character, since index 1 of the split is read
     * unconditionally. The integer part is cut to its first nine characters.
     */
    public static String formatThousands(String initialValue) {
        String integer = initialValue.split("\\.")[0];
        String decimals = initialValue.split("\\.")[1];

        if (integer.length() > 9)
            integer = integer.substring(0, 9);

        StringBuilder thousands = new StringBuilder(integer);

        // Inserting from the right keeps earlier positions valid. For "1234567.89", i starts at 4,
        // giving "1234 567", then 1, giving "1 234 567", so the result is "1 234 567.89".
        for (int i = thousands.length() - 3; i > 0; i = i - 3) {
            thousands.insert(i, " ");
        }
        String formattedThousands = thousands.toString();

        return formattedThousands + "." + decimals;

    }

    /**
     * Version of the same rewriting for five integer digits and three decimals. The strip triggers
     * at six characters before the dot, and dot removal at four fraction digits.
     */
    public static void restrictInputTo5x3(String newValue, EditText target) {
        if (newValue.startsWith(".")) {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            target.setText(newValue.replaceFirst(".", "0."));
            target.setSelection(target.getText().toString().length());
        }
        if (newValue.startsWith("00")) {
            target.setText(newValue.replaceFirst("0", ""));
        }
        if (newValue.startsWith("-.")) {
            target.setText(newValue.replace(".", ""));
            target.setSelection(target.getText().toString().length());
        }

        if (target.getText().toString().contains(".")) {
            String[] integers = newValue.split("\\.");

            if (integers.length > 0) {
                if (integers[0].length() < 6) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(5, 3)});
                } else {

                    if (newValue.startsWith("-")) {
                        target.setText(newValue.replace("-", ""));
                    } else {
                        target.setText(newValue.replace(".", ""));

                    }
                    target.setSelection(target.getText().toString().length());
                }
            }

            if (integers.length > 1) {
                if (integers[1].length() < 4) {
                    target.setFilters(new InputFilter[]{new DecimalInputFilter(5, 3)});

                    if (newValue.startsWith(".")) {
                        target.setText(newValue.replaceFirst(".", "0."));
                        target.setSelection(target.getText().toString().length());
                    }
                } else {

                    if (newValue.startsWith("0.")) {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        target.setText(newValue.replace("0.", ""));
                    } else {
                        target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                8)});

                        int posDot = newValue.indexOf(".");

                        target.setText(newValue.replace(".", ""));
                        try {
                            target.setSelection(posDot);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        } else {
            target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }

    /**
     * Rounds to a half by comparing the digits after the dot, read as one integer, with 5. "3.0"
     * stays "3.0", "3.2" becomes "3.5", "3.5" is unchanged, and "3.7" becomes "4" through
     * Math.round. Values without a dot come back unchanged.
     */
    public static String roundToHalf(String value) {
        if (value.contains(".")) {
            String[] actualValues = value.split("\\.");

            if (actualValues[1].equals("0"))
                return actualValues[0] + ".0";

            // The whole fraction string is parsed, so "3.25" reads as 25, which is above 5, and
            // Math.round gives "3". A rounded result carries no ".0".
            if (Integer.parseInt(actualValues[1]) > 5)
                return String.valueOf(Math.round(Float.parseFloat(value)));

            if (Integer.parseInt(actualValues[1]) < 5)
                value = actualValues[0] + ".5";

        }
        return value;
    }
}
