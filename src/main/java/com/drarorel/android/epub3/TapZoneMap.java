/*
 * Maps screen taps to action names by splitting the view into a 3 by 3 grid. Each cell is keyed
 * together with the kind of tap. addZone fills the table, and getActionByCoordinates turns a tap
 * position into a cell and looks up its action.
 */
package com.drarorel.android.epub3;

import java.util.HashMap;

public class TapZoneMap {

    public enum Tap {
        singleTap(0),                 // 0
        singleNotDoubleTap(1),        // 1
        doubleTap(2),                 // 2
        longTap(3);                 // 3


        private final int value;
        private Tap(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    static public class Zone {
        int HIndex, VIndex;             //0~2
        TapZoneMap.Tap tap;

        Zone(int h, int v, Tap t) {
            HIndex = h;
            VIndex = v;
            tap = t;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this)
                return true;

            if (! (o instanceof Zone))
                return false;

            Zone c = (Zone) o;

            return HIndex == c.HIndex && VIndex == c.VIndex && tap == c.tap;
        }

        @Override
        public int hashCode() {
            // For indices 0 to 2 and tap values 0 to 3, every key gets its own hash. For example,
            // column 1, row 2 with doubleTap gives 32 + 8 + 2 = 42.
            return (HIndex << 5) + (VIndex << 2) + tap.getValue();
        }
    }


    private final HashMap<Zone, String> mZoneMap = new HashMap<Zone, String>();

    public void addZone(int h, int v, TapZoneMap.Tap t, String value) {
        mZoneMap.put(new Zone(h, v, t), value);
    }

    public String getActionByCoordinates(int x, int y, int width, int height, TapZoneMap.Tap tap) {
        // A zero size returns null rather than dividing by zero. Coordinates are clamped into the
        // view before scaling.
        if (width == 0 || height == 0)
            return null;

        int hIndex = Math.max(0, Math.min(width - 1, x));
        int vIndex = Math.max(0, Math.min(height - 1, y));

        // Scales each coordinate to 0..2. With width 1080, x 500 gives 1500/1080 = 1, and x 1079
        // gives 2.
        hIndex = 3*hIndex / width;
        vIndex = 3*vIndex / height;

        return getActionByZone(new Zone(hIndex, vIndex, tap));
    }

    public String getActionByZone(final Zone z) {
        return mZoneMap.get(z);
    }
}
