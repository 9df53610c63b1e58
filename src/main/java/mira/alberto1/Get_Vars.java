/*
 * Base activity that Clock extends for card helpers and sound playback. A card is read from an
 * ImageView's tag, and its value is parsed from a string made of a kind letter and one or two
 * digits. Smaller helpers pad hour numbers, step numbers inside strings and test whether two cards
 * are adjacent. One MediaPlayer is kept in a field: Vars_playSound releases the old player before
 * making a new one, and Vars_releaseSound sets the field to null, so calling it again does
 * nothing.
 */
package mira.alberto1;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

public class Get_Vars extends AppCompatActivity {

    private static final String TAG = "mainActivity";
    private static int screenNum = 0;
    public Context mContext;

    /**
     * The only player; null when nothing is loaded.
     */
    private MediaPlayer musicFile;

    private Boolean musicPlaying = false;
    /**
     * Asset file names passed to Vars_playSound: Clock plays songName1 when no more moves are left
     * and songName2 when the game is won.
     */
    public String songName1 = "sad.mp3";
    public String songName2 = "victory.mp3";
    public String shuffSound = "shuffsound";


 ///////////////////////////////////////////////////////////////////////////
    public String Vars_get_card(String name) {

        int i = getResources().getIdentifier(name, "id", getPackageName());
        ImageView img = findViewById(i);
        if (img != null) {
            // The tag is the drawable name that Clock's one_card last set, such as "s7", "hour05"
            // or "xhour13"; it is null if no tag was ever set.
            return (String) img.getTag();
        }
        return "";
    }

    // ///////////////////////////////////////////////////////////////////////
    public int Vars_get_no(String str) {
        // Example: "h12" gives 12 and "s7" gives 7, but "hour05" gives -1 because its second
        // character is 'o'. An empty or one-character string also ends at the length check and
        // gives -1.
        int le = str.length();
        if (le > 1) {
            if (!TextUtils.isDigitsOnly(str.substring(1, 2))) {
                return -1;
            }
        }   // not number in second place

        if (le == 3) {
            if (!TextUtils.isDigitsOnly(str.substring(2, 3))) {
                return -1;
            }
        } // not number in third

        // only a kind letter followed by 1 or 2 digits is a card
        if (str.length() != 2 && str.length() != 3){
            return -1;
        }

        // if two digit integers then 2 digit else 1 digit
        return Integer.parseInt(str.substring(1, str.length()));
    }

    // ///////////////////////////////////////////////////////////////////////////
    public String Vars_add_zero(int hr) { // add zero before a single digit ("9"= "09")
        // 9 gives "09" and 13 gives "13", which matches ids such as hour_09 and hour_13.
        if (("" + hr).length() == 1) {
            return ("0" + hr);
        }
        return ("" + hr);
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * @return value with the number between positions s and e increased by one if piMiPlu is "+",
     * otherwise decreased by one; "" if there is no such number or the result is not positive
     */
    public String Vars_get_nextPi(String value, String piMiPlu, int s, int e) {

        // s is a 1-based start and e is an inclusive end. Example: "h09" with "+", 2, 3 reads "09"
        // and returns "h10". "h01" with "-" reaches 0 and returns "".
        if (value.length() < e) {
            return "";
        }
        if (TextUtils.isDigitsOnly(value.substring(s - 1, e)) == false) {
            return "";
        }

        int num = 0;
        if (piMiPlu.equals("+")) {
            num = Integer.parseInt(value.substring(s - 1, e)) + 1;
        } else {
            num = Integer.parseInt(value.substring(s - 1, e)) - 1;
        }

        if (num > 0) {
            value = value.substring(0, s - 1) + this.Vars_add_zero(num) + value.substring(e, value.length());
            return value;
        }
        return "";
    }

    // ///////////////////////////////////////////////////////////////////////////
    public int Vars_rezef_minus(String next, String curre, int sameKind, int sJK) {

        if (next == "") {
            return 0;
        }
        if (curre == "") {
            return 0;
        }
        // With sameKind 1, both cards must start with the same kind letter.
        if (sameKind == 1 & next.substring(0, 1).equals(curre.substring(0, 1)) == false) {
            return 0;
        }

        // next must be exactly one above curre, for example next "h5" over curre "h4". With sJK 1
        // the wrap also counts: next 1 over curre 13.
        if ((Vars_get_no(next) - 1) != Vars_get_no(curre)) {
            if (sJK == 1) { // allow 13 under 1
            } else {
                return 0;
            }
            if (Vars_get_no(curre) != 13 || this.Vars_get_no(next) != 1) {
                return 0;
            }
        }
        return 1; // yes over rezef
    }

    // ///////////////////////////////////////////////////////////////////////////
    public int Vars_rezef(String next, String curre, int sameKind, int sJK) {

        // This is the mirror of Vars_rezef_minus: next must be one below curre, for example "h4"
        // then "h5". With sJK 1, 13 followed by 1 is also accepted.
        if (next == "") {
            return 0;
        }
        if (curre == "") {
            return 0;
        }
        if (sameKind == 1 & next.substring(0, 1).equals(curre.substring(0, 1)) == false) {
            return 0;
        }

        if (next == "") {
            return 0;
        } else {
            if ((Vars_get_no(next) + 1) != Vars_get_no(curre)) {
                if (sJK == 1) { // allow 1 after 13
                } else {
                    return 0;
                }

                if (Vars_get_no(next) != 13 || this.Vars_get_no(curre) != 1) {
                    return 0;
                }
            }
        }
        return 1; // yes over rezef
    }

    // ///////////////////////////////////////////////////////////////////////////
    public int Vars_get_number(String value, int s, int e) {
        // Here s is 0-based and e is exclusive: "hour05" with 4, 6 gives 5. Too short a string, or
        // non-digits, gives -1.
        if (value.length() < e) {
            return -1; // = fail
        }
        if (!TextUtils.isDigitsOnly(value.substring(s, e))) {
            return -1; // = fail
        }
        return Integer.parseInt(value.substring(s, e));
    }

    //////////////////////////////////////////////////////////////////////////////
    // flash  color
    public void Vars_negative_color(ImageView img) {
        // MULTIPLY darkens the image toward this warm colour; it stays until the filter is
        // cleared.
        img.setColorFilter(Color.rgb(244, 200, 80), PorterDuff.Mode.MULTIPLY);
    }

    //////////////////////////////////////////////////////////////////////////////
    public void Vars_playSound(String songName, int loop) {

        // If the asset can't be opened, fd stays null and no data source is set, so prepare throws
        // and the catch below only prints it.
        AssetFileDescriptor fd = null;

        try {
            fd = getAssets().openFd(songName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Releasing first means at most one player exists at a time.
        Vars_releaseSound();

        musicFile = new MediaPlayer();

        try {
            long sOfset = 0;
            long songLen = 0;
            if (fd != null) {
                sOfset = fd.getStartOffset();
                songLen = fd.getLength();
            }
            if (fd != null) {
                musicFile.setDataSource(fd.getFileDescriptor(), sOfset, songLen);
                fd.close(); // the player keeps its own copy of the descriptor
            }

            musicFile.prepare();

            // Only 1 loops; any other value plays once.
            if (loop == 1){
                musicFile.setLooping(true);
            }else{
                musicFile.setLooping(false);
            }

            musicFile.start();
            musicFile.setVolume(3,3);
         } catch (IllegalArgumentException | IllegalStateException | IOException ex) {
            ex.printStackTrace();
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    public void Vars_releaseSound(){
        if (musicFile != null) {
            musicFile.release();
            musicFile = null;
            musicPlaying = false;
        }
    }


}
