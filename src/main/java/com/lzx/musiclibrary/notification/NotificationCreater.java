package com.lzx.musiclibrary.notification;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知栏创建类
 */
public class NotificationCreater implements Parcelable {

    /**
     * 点击的intent
     */
    public PendingIntent clickIntent;
    /**
     * 通知栏小图标的资源ID
     */
    public int smallIcon;
    /**
     * 播放的intent
     */
    public PendingIntent playIntent;
    /**
     * 停止的intent
     */
    public PendingIntent stopIntent;
    /**
     * 显示歌词的intent
     */
    public PendingIntent lyricIntent;
    /**
     * 关闭的Intent
     */
    public PendingIntent closeIntent;
    /**
     * 上一首的Intent
     */
    public PendingIntent prevIntent;
    /**
     * 暂停的Intent
     */
    public PendingIntent pauseIntent;
    /**
     * 下一首的Intent
     */
    public PendingIntent nextIntent;
    /**
     * 通知栏是否常驻，不能手动滑动删除
     */
    public boolean ongoing;
    /**
     * 点击这个通知栏，通知栏会不会自动消失
     */
    public boolean autoCancel;
    /**
     * 删除这个通知栏的Intent
     */
    public PendingIntent deleteIntent;
    /**
     * 内容标题
     */
    public String title;
    /**
     * 显示的内容
     */
    public String content;
    /**
     * 子标题
     */
    public String subText;
    /**
     * 实际显示内容的Intent
     */
    public PendingIntent contentIntent;

    /**
     * Suppresses sound and vibration on repeat posts; see Builder#setSilent. It is the third flag
     * byte in the parcel.
     */
    public boolean silent;

    /**
     * Retrieves the second line of text from {@link Builder#setSubText(String)}
     */
    public String getSubText() {
        return subText;
    }

    /**
     * Retrieves the three line of text from {@link Builder#setContent(String)}
     */
    public String getContent() {
        return content;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setContentIntent(PendingIntent)}
     */
    public PendingIntent getContentIntent() {
        return contentIntent;
    }


    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setDeleteIntent(PendingIntent)}
     */
    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setPlayIntent(PendingIntent)}
     */
    public PendingIntent getPlayIntent() {
        return playIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setPauseIntent(PendingIntent)}
     */
    public PendingIntent getPauseIntent() {
        return pauseIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setCloseIntent(PendingIntent)}
     */
    public PendingIntent getCloseIntent() {
        return closeIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setPrevIntent(PendingIntent)}
     */
    public PendingIntent getPrevIntent() {
        return prevIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setStopIntent(PendingIntent)}
     */
    public PendingIntent getStopIntent() {
        return stopIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setClickIntent(PendingIntent)}
     */
    public PendingIntent getClickIntent() {
        return clickIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setNextIntent(PendingIntent)}
     */
    public PendingIntent getNextIntent() {
        return nextIntent;
    }

    /**
     * Retrieves the {@link PendingIntent} object from
     * {@link Builder#setLyricIntent(PendingIntent)}
     */
    public PendingIntent getLyricIntent() {
        return lyricIntent;
    }

    /**
     * Retrieves the resourceId of the icon from {@link Builder#setSmallIcon(int)}
     */
    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * Retrieves the first line of text from {@link Builder#setTitle(String)}
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the value of the auto cancel flag
     * <p>
     * Notifications should be automatically removed if the one of their {@link PendingIntent} objects
     * were sent.
     *
     * @see Builder#setAutoCancel(boolean)
     */
    public boolean isAutoCancel() {
        return autoCancel;
    }

    /**
     * Returns the {@link #isOngoing} flag
     *
     * @see Builder#setOngoing(boolean)
     */
    public boolean isOngoing() {
        return ongoing;
    }

    /**
     * Returns the value of the silent flag
     *
     * @see Builder#setSilent(boolean)
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * Copies the builder's values at construction time. Later setter calls on the same builder do
     * not change this object.
     */
    public NotificationCreater(Builder builder) {
        this.ongoing = Builder.extractOngoing(builder);
        this.autoCancel = Builder.extractAutoCancel(builder);
        this.title = Builder.extractTitle(builder);
        this.content = Builder.extractContent(builder);
        this.subText = Builder.extractSubText(builder);
        this.playIntent = Builder.extractPlayIntent(builder);
        this.pauseIntent = Builder.extractPauseIntent(builder);
        this.nextIntent = Builder.extractNextIntent(builder);
        this.contentIntent = Builder.extractContentIntent(builder);
        this.stopIntent = Builder.extractStopIntent(builder);
        this.prevIntent = Builder.extractPrevIntent(builder);
        this.lyricIntent = Builder.extractLyricIntent(builder);
        this.deleteIntent = Builder.extractDeleteIntent(builder);
        this.closeIntent = Builder.extractCloseIntent(builder);
        this.clickIntent = Builder.extractClickIntent(builder);
        this.smallIcon = Builder.extractSmallIcon(builder);
        this.silent = Builder.extractSilent(builder);
    }

    public NotificationCreater(Parcel in) {
        // Read order must match writeToParcel exactly: three flag bytes, three strings, ten
        // intents, then smallIcon. A new field has to go in at the same position on both sides, or
        // every later value is read from the wrong slot.
        ongoing = in.readByte() != 0;
        autoCancel = in.readByte() != 0;
        silent = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
        subText = in.readString();
        // Each intent may be null. writeParcelable records a null that readParcelable turns back
        // into null. PendingIntent's own class loader lets the framework type be resolved.
        playIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        pauseIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        nextIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        stopIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        prevIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        lyricIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        deleteIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        closeIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        clickIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        // smallIcon is read last because writeToParcel writes it last. An unset icon travels as 0.
        smallIcon = in.readInt();
    }

    /**
     * Required by Parcelable so the receiving side can rebuild the object through the Parcel
     * constructor.
     */
    public static final Creator<NotificationCreater> CREATOR = new Creator<NotificationCreater>() {
        @Override
        public NotificationCreater createFromParcel(Parcel in) {
            return new NotificationCreater(in);
        }

        @Override
        public NotificationCreater[] newArray(int size) {
            return new NotificationCreater[size];
        }
    };

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false. The reading constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (ongoing ? 1 : 0));
        dest.writeByte((byte) (autoCancel ? 1 : 0));
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(subText);
        dest.writeParcelable(playIntent, flags);
        dest.writeParcelable(pauseIntent, flags);
        dest.writeParcelable(nextIntent, flags);
        dest.writeParcelable(contentIntent, flags);
        dest.writeParcelable(stopIntent, flags);
        dest.writeParcelable(prevIntent, flags);
        dest.writeParcelable(lyricIntent, flags);
        dest.writeParcelable(deleteIntent, flags);
        dest.writeParcelable(closeIntent, flags);
        dest.writeParcelable(clickIntent, flags);
        dest.writeInt(smallIcon);
    }

    /**
     * Every setting is optional. Unset intents and strings stay null, smallIcon stays 0, and
     * ongoing, autoCancel and silent stay false.
     */
    public static class Builder {

        public PendingIntent clickIntent;
        public int smallIcon;
        public PendingIntent playIntent;
        public PendingIntent stopIntent;
        public PendingIntent lyricIntent;
        public PendingIntent closeIntent;
        public PendingIntent prevIntent;
        public PendingIntent pauseIntent;
        public PendingIntent nextIntent;
        /**
         * The explicit false is the same as the Java default, and it matches the "默认是false" in
         * setOngoing's comment.
         */
        public boolean ongoing = false;
        public boolean autoCancel = false;
        public PendingIntent deleteIntent;
        public String title;
        public String content;
        public String subText;
        public PendingIntent contentIntent;
        public boolean silent;

        public Builder() {

        }

        /**
         * Sets the first line of text after the detail section in the big form of the template.
         */
        public Builder setSubText(String subText) {
            this.subText = subText;
            return this;
        }

        /**
         * Sets the three line of text in the platform notification template.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Supply a {@link PendingIntent} to send when the notification is clicked.
         */
        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        /**
         * Supply a {@link PendingIntent} to send when the notification is cleared by the user
         * directly from the notification panel.  For example, this intent is sent when the user
         * clicks the "Clear all" button, or the individual "X" buttons on notifications.  This
         * intent is not sent when the application calls
         * {@link android.app.NotificationManager#cancel(int) NotificationManager.cancel(int)}.
         */
        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        /**
         * Sets the numeric id of a small icon to use in the notification bar.
         */
        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * 设置开始播放的intent
         */
        public Builder setPlayIntent(PendingIntent playIntent) {
            this.playIntent = playIntent;
            return this;
        }

        /**
         * 设置暂停播放的intent
         */
        public Builder setPauseIntent(PendingIntent pauseIntent) {
            this.pauseIntent = pauseIntent;
            return this;
        }

        /**
         * 设置停止播放的intent
         */
        public Builder setStopIntent(PendingIntent stopIntent) {
            this.stopIntent = stopIntent;
            return this;
        }

        /**
         * 设置关闭播放的intent
         */
        public Builder setCloseIntent(PendingIntent closeIntent) {
            this.closeIntent = closeIntent;
            return this;
        }

        /**
         * 设置显示歌词的intent
         */
        public Builder setLyricIntent(PendingIntent lyricIntent) {
            this.lyricIntent = lyricIntent;
            return this;
        }

        /**
         * 设置下一首的intent
         */
        public Builder setNextIntent(PendingIntent nextIntent) {
            this.nextIntent = nextIntent;
            return this;
        }

        /**
         * 设置上一首的intent
         */
        public Builder setPrevIntent(PendingIntent prevIntent) {
            this.prevIntent = prevIntent;
            return this;
        }

        /**
         * 跳转播放界面的intent
         */
        public Builder setClickIntent(PendingIntent clickIntent) {
            this.clickIntent = clickIntent;
            return this;
        }

        /**
         * 设置第一行显示的内容
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置音乐播放的时候，这个通知栏不能手动滑动删除。默认是false，可以手动删除的
         */
        public Builder setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        /**
         * 设置点击通知栏，通知栏是否会自动消失。默认为false，不会自动消失
         * 需要注意的是，如果设置setOngoing(true)
         * 当用户点击之后，正在播放的通知栏默认不会消失。这个时候通过停止播放这个操作去消除notification
         * 这个时候点击通知栏后，通知栏还是会自动消失
         */
        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        /**
         * Set this flag if you would only like
         * the sound, vibrate and ticker to be played if the notification was not previously visible
         * to the user, otherwise this flag can be used to suppress sound, vibrate and ticker, even if
         * the notification's id has not been canceled by the app.  Defaults to false.
         */
        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several objects with the
         * values current at that moment.
         */
        public NotificationCreater build() {
            return new NotificationCreater(this);
        }

        /**
         * The static extract methods are what the NotificationCreater constructor reads. A new
         * setting needs a builder field, a setter, an extractor, a constructor line, and matching
         * parcel write and read.
         */
        public static boolean extractOngoing(Builder builder) {
            return builder.ongoing;
        }

        public static boolean extractAutoCancel(Builder builder) {
            return builder.autoCancel;
        }

        public static PendingIntent extractPrevIntent(Builder builder) {
            return builder.prevIntent;
        }

        public static PendingIntent extractLyricIntent(Builder builder) {
            return builder.lyricIntent;
        }

        public static PendingIntent extractDeleteIntent(Builder builder) {
            return builder.deleteIntent;
        }

        public static PendingIntent extractCloseIntent(Builder builder) {
            return builder.closeIntent;
        }

        public static PendingIntent extractClickIntent(Builder builder) {
            return builder.clickIntent;
        }

        public static int extractSmallIcon(Builder builder) {
            return builder.smallIcon;
        }

        public static boolean extractSilent(Builder builder) {
            return builder.silent;
        }

        public static String extractTitle(Builder builder) {
            return builder.title;
        }

        public static String extractContent(Builder builder) {
            return builder.content;
        }

        public static String extractSubText(Builder builder) {
            return builder.subText;
        }

        public static PendingIntent extractPlayIntent(Builder builder) {
            return builder.playIntent;
        }

        public static PendingIntent extractPauseIntent(Builder builder) {
            return builder.pauseIntent;
        }

        public static PendingIntent extractNextIntent(Builder builder) {
            return builder.nextIntent;
        }

        public static PendingIntent extractContentIntent(Builder builder) {
            return builder.contentIntent;
        }

        public static PendingIntent extractStopIntent(Builder builder) {
            return builder.stopIntent;
        }
    }
}
