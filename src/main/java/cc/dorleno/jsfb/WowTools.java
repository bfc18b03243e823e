package cc.dorleno.jsfb;

/**
 * Tools object that Wow makes with itself on create; nothing more is called on it.
 */
public class WowTools {

    private final Wow m_activity;

    public WowTools(Wow activity) {
        m_activity = activity;
    }
}
