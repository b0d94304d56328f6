/*
 * Holds the app's C2D_MESSAGE permission name as a string constant in a nested permission class.
 */
package zheng.meizi.com.share3g4g;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zheng.meizi.com.share3g4g.permission.C2D_MESSAGE";
    }
}
