/*
 * Checks the list of explosive products reached from the old main menu, opening each row in turn.
 * For each list position the test counts feature rows on the opened sheet: three are always
 * counted, plus each of four optional rows that is visible. It then joins the name and that count
 * into one string and compares it with the table entry, so one assertion covers both. Three more
 * text fields must be non-empty.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * MainMenu, its "Explosives" button, ExplosiveTypesActivity's product list
 * (ExplosiveListFragment), and each row opening SingleExplosiveActivity with that product's sheet:
 * its name, as many feature rows as the product has, packaging and description.
 */
public class ExplosivesMenuTest extends OldMenuPathBaseTest {

    @Test
    public void eachRowOpensItsProductSheet() {
        // Each entry is the expected sheet name, a space and its feature row count. The array
        // index must equal the list position.
        String[] sheets = {"INNOFEX 7", "INNOVEX™ 100 5", "INNOVEX™ 100 C 5", "INNOVEX™ 204 5", "INNOVEX™ 205 5",
                "INNOVEX™ 206 5", "INNOVEX ™ 207 5", "INNOVEX™ UG 4", "INNOVEX™ RG 5", "PGAN 5",
                "INNOPAK™ Plus 3", "INNOPAK™ Super 3", "INNOPAK™ Super Plus 3"};
        int[] extraRows = {R.id.linearlay4, R.id.linearlay5, R.id.linearlay6, R.id.linearlay7};
        Activity list = press(menu("en"), R.string.menu_explosives);
        for (int pos = 0; pos < sheets.length; pos++) {
            Activity sheet = row(list, R.id.explosivesList, pos);
            int features = 3;
            // One row is added for each of these four optional rows that is visible; for example
            // "... UG 4" expects exactly one of them shown.
            for (int id : extraRows) if (sheet.findViewById(id).getVisibility() == View.VISIBLE) features++;
            assertEquals(sheets[pos], text(sheet, R.id.singleExplosiveName) + " " + features);
            assertFalse(text(sheet, R.id.SingleExplosiveAverageInHoleDensityText).isEmpty());
            assertFalse(text(sheet, R.id.explosiveSinglePakaging).isEmpty());
            assertFalse(text(sheet, R.id.singleExplosiveDescriptionTextEdit).isEmpty());
        }
    }
}
