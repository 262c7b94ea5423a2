/*
 * Observable data-binding model for toast styling, which toConfig turns into a DFToast.Config.
 * styleDefault backs two bindable views of one flag: isStyleSelf is its negation, and both setters
 * notify the same id so that views bound to either one refresh. The two text fields are transient
 * display strings that toConfig never reads.
 */
package df.jky.pda.bean;

import android.graphics.Color;
import android.view.Gravity;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import df.jky.pda.router.util.DFToast;

public class ToastStyleSetVo extends BaseObservable {
    private boolean styleDefault = true;
    private int gravity = Gravity.BOTTOM;
    private int textColor = Color.GRAY;
    /**
     * toConfig maps 0 to a short toast; any other value, for example 1, gives a long one.
     */
    private int duration = 0;

    private transient String textColorText;
    private transient String durationText;

    @Bindable
    public boolean isStyleDefault() {
        return styleDefault;
    }

    public void setStyleDefault(boolean styleDefault) {
        this.styleDefault = styleDefault;

        notifyPropertyChanged(195);
    }

    @Bindable("styleDefault")
    public boolean isStyleSelf() {
        return !styleDefault;
    }

    public void setStyleSelf(boolean styleSelf) {
        styleDefault = !styleSelf;

        // This setter notifies the same id as setStyleDefault because isStyleSelf is declared as
        // depending on styleDefault.
        notifyPropertyChanged(195);
    }

    @Bindable
    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;

        notifyPropertyChanged(64);
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;

        notifyPropertyChanged(200);
    }

    @Bindable
    public String getTextColorText() {
        return textColorText;
    }

    public void setTextColorText(String textColorText) {
        this.textColorText = textColorText;

        notifyPropertyChanged(201);
    }

    @Bindable
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;

        notifyPropertyChanged(45);
    }

    @Bindable
    public String getDurationText() {
        return durationText;
    }

    @Bindable
    public void setDurationText(String durationText) {
        this.durationText = durationText;

        notifyPropertyChanged(46);
    }

    public DFToast.Config toConfig() {
        DFToast.Config config = new DFToast.Config();
        config.setStyleDefault(styleDefault);
        config.setGravity(gravity);
        config.setTextColor(textColor);
        // Only a duration of 0 yields a short toast; a duration of 2, for example, leads to
        // setDurationShort(false).
        config.setDurationShort(duration == 0);
        return config;
    }
}
