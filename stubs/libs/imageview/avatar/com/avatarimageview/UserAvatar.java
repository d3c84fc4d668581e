package imageview.avatar.com.avatarimageview;

/**
 * Stand-in for UserAvatar of the AvatarImageView library (imageview.avatar.com.avatarimageview),
 * which no registry serves. What an AvatarImageView shows: the picture at imageUrl (web address or
 * content/file Uri) when it loads, otherwise the initials on a circle of bgColor ("#RRGGBB").
 * useCache: the app passes true for other people's avatars in lists and sheets, and false only on
 * the user's own profile, where the picture has just been picked or uploaded; with false the
 * picture is always loaded afresh instead of being taken from the pictures loaded before.
 */
public class UserAvatar {

    final String imageUrl;
    final String initials;
    final boolean useCache;
    final String bgColor;

    public UserAvatar(String imageUrl, String initials, boolean useCache, String bgColor) {
        this.imageUrl = imageUrl;
        this.initials = initials;
        this.useCache = useCache;
        this.bgColor = bgColor;
    }
}
