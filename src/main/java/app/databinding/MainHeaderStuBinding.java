/*
 * Binds a MainHeaderStuVM and a click listener to a student header layout, pushing view-model
 * values into text, visibility and background. Each observable field of the view model is
 * registered in one of thirteen slots; a change sets that slot's bit in mDirtyFlags and asks for a
 * rebind. executeBindings snapshots and clears the flags, re-reads only the fields whose own bit,
 * the view-model bit or the full-invalidate bit is set, and updates only the matching views.
 * setVariable, setViewModel and setClickListener are the entry points; invalidateAll, called from
 * the constructor, forces a complete first pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.resource2.IdRes2;

import com.eltevia.attend.model.MainHeaderStuVM;

public class MainHeaderStuBinding extends HeaderStuBinding {

    /**
     * No layouts are included, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 20 of the bindings array is filled by looking up the view id IdRes2.imgToday; it is the
     * only slot given here by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.imgToday, 20);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout lectureLayout;
    @NonNull
    private final LinearLayout nextLectureLayout;
    @NonNull
    private final LinearLayout weekTextLayout;
    @NonNull
    private final TextView academicNumView;
    @NonNull
    private final TextView attendanceTimeTitleView;

    @NonNull
    private final TextView attendanceTimeView;

    @NonNull
    private final ImageView attendStateIcon;

    @NonNull
    private final TextView englishOnlyView;
    @NonNull
    private final TextView koreanView;
    @NonNull
    private final TextView lectureTimeView;
    @NonNull
    private final TextView nextLectureView;
    @NonNull
    private final TextView professorView;

    @NonNull
    private final TextView weekTextView;
    /**
     * Kept across rebinds so the attendStateIcon receives the same listener object each time and
     * only its delegate changes.
     */
    private ClickListenerWrapper clickListenerWrapper;
    /**
     * Pending-update bits, guarded by synchronized(this): 0x1 to 0x1000 are the thirteen observed
     * fields in slot order 0 to 12, 0x2000 a new view model, 0x4000 a new click listener and
     * 0x8000 a full invalidate. The initial -1 marks every bit dirty until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;


    public MainHeaderStuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, covering slots 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MainHeaderStuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable slots, matching registrations 0 to 12 in executeBindings
        // and the cases of onFieldChange.
        super(bindingComponent, root, 13, (ImageView) bindings[20], (LinearLayout) bindings[6], (LinearLayout) bindings[4], (LinearLayout) bindings[9], (TextView) bindings[2], (TextView) bindings[13], (TextView) bindings[1]);
        // Clearing each tag removes the binding marker that mapBindings used to find the view;
        // views handed to the superclass are cleared here as well.
        this.nameLayout.setTag(null);
        this.statusLayout.setTag(null);
        this.countLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.professorView = (TextView) bindings[10];
        this.professorView.setTag(null);
        this.lectureLayout = (LinearLayout) bindings[11];
        this.lectureLayout.setTag(null);
        this.academicNumView = (TextView) bindings[12];
        this.academicNumView.setTag(null);
        this.weekTextLayout = (LinearLayout) bindings[14];
        this.weekTextLayout.setTag(null);
        this.koreanView = (TextView) bindings[15];
        this.koreanView.setTag(null);
        this.weekTextView = (TextView) bindings[16];
        this.weekTextView.setTag(null);
        this.englishOnlyView = (TextView) bindings[17];
        this.englishOnlyView.setTag(null);
        this.nextLectureLayout = (LinearLayout) bindings[18];
        this.nextLectureLayout.setTag(null);
        this.nextLectureView = (TextView) bindings[19];
        this.nextLectureView.setTag(null);
        this.attendStateIcon = (ImageView) bindings[3];
        this.attendStateIcon.setTag(null);
        this.lectureTimeView = (TextView) bindings[5];
        this.lectureTimeView.setTag(null);
        this.attendanceTimeTitleView = (TextView) bindings[7];
        this.attendanceTimeTitleView.setTag(null);
        this.attendanceTimeView = (TextView) bindings[8];
        this.attendanceTimeView.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        this.countText.setTag(null);
        // Links the root view to this binding, then invalidateAll sets the full-invalidate bit so
        // the first executeBindings fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * fieldId 0 stands for a change to the observable as a whole; only then is bit 0x1000 set and
     * true returned so a rebind is requested. Other field ids are ignored.
     */
    private boolean onAcademicNumChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10; sets bit 0x400, which the 0xa400 checks read to refresh the attendance time text.
     */
    private boolean onAttendanceTimeChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0; sets bit 0x1, read by the 0xa001 checks for the attendance time title.
     */
    private boolean onAttendanceTimeTitleChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11; sets bit 0x800, read by the 0xa800 checks that replace the icon background.
     */
    private boolean onAttendIconChanged(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5; sets bit 0x20 so the next lecture layout's visibility is recomputed.
     */
    private boolean onNextLectureEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9; sets bit 0x200 so the week text layout's visibility is recomputed.
     */
    private boolean onWeekTextEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8; sets bit 0x100 for the lecture time text.
     */
    private boolean onLectureTimeChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4; sets bit 0x10, read by the 0xa010 checks that write the location value.
     */
    private boolean onLocationChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7; sets bit 0x80 for the next lecture text.
     */
    private boolean onNextLectureChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6; sets bit 0x40 for the professor text.
     */
    private boolean onProfessorChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3; sets bit 0x8, read by the 0xa008 checks that write the title value.
     */
    private boolean onTitleChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2; sets bit 0x4, which drives visibility of six views at once.
     */
    private boolean onVisibilityChanged(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1; sets bit 0x2 for the spanned week text.
     */
    private boolean onWeekTextChanged(ObservableField<Spanned> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Bit 0x4000 is read only by the 0xc000 checks, so a listener change rebinds the icon's
        // listener and leaves every view-model view untouched.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        // Property id 4 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MainHeaderStuVM viewModel) {
        // Bit 0x2000 is part of every view-model mask, so on the next pass all thirteen fields are
        // re-read and re-registered against the new model.
        this.headerViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock; a change arriving while views are being updated sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this){
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Defaults used when the view model or a field is null: visibility 0 equals View.VISIBLE,
        // and null strings or drawable clear the text or background they feed.
        int headerVisibility = 0;
        int koreanVisible = 0;
        int englishVisible = 0;
        int nextLectureVisible = 0;
        int weekTextVisible = 0;
        Drawable drawable = null;
        String title = null;
        String location = null;
        Spanned spanned = null;
        String professor = null;
        String nextLecture = null;
        String attendanceTime = null;
        String academicNum = null;
        String lectureTime = null;
        String attendanceTimeTitle = null;
        ClickListenerWrapper clickListenerWrapper = null;
        // Read once into locals so the whole pass works from one model and one listener.
        MainHeaderStuVM headerViewModel = this.headerViewModel;
        View.OnClickListener clickListener = this.clickListener;

        // 0xbfff is every bit from 0x1 to 0x8000 except 0x4000, so this block is skipped when only
        // the click listener changed.
        if ((0xbfffL & dirtyFlags) != 0L) {
            // Each block runs when its own field bit, the view-model bit 0x2000 or the invalidate
            // bit 0x8000 is set. 0x0000a001 is 0x8000 | 0x2000 | 0x1.
            if ((0x0000a001L & dirtyFlags) != 0L) {
                ObservableField<String> attendanceTimeTitleViewModel = null;
                if (headerViewModel != null) {
                    attendanceTimeTitleViewModel = headerViewModel.attendanceTimeTitle;
                }

                // Registering null drops the listener in slot 0, so a missing or replaced view
                // model stops reporting changes of the old field.
                updateRegistration(0, attendanceTimeTitleViewModel);

                if (attendanceTimeTitleViewModel != null) {
                    attendanceTimeTitle = attendanceTimeTitleViewModel.get();
                }
            }

            if ((0x0000a002L & dirtyFlags) != 0L) {
                ObservableField<Spanned> weekTextViewModel = null;
                if (headerViewModel != null) {
                    weekTextViewModel = headerViewModel.weekText;
                }

                updateRegistration(1, weekTextViewModel);
                if (weekTextViewModel != null) {
                    spanned = weekTextViewModel.get();
                }
            }

            if ((0x0000a004L & dirtyFlags) != 0L) {
                ObservableInt visibility = null;
                if (headerViewModel != null) {
                    visibility = headerViewModel.visibility;
                }

                updateRegistration(2, visibility);
                if (visibility != null) {
                    headerVisibility = visibility.get();
                }
            }

            if ((0x0000a008L & dirtyFlags) != 0L) {
                ObservableField<String> titleViewModel = null;
                if (headerViewModel != null) {
                    titleViewModel = headerViewModel.title;
                }
                updateRegistration(3, titleViewModel);
                if (titleViewModel != null) {
                    title = titleViewModel.get();
                }
            }

            // isKorLocale is a plain boolean, not an observable, so it is re-read only when the
            // view model is replaced or everything is invalidated.
            if ((0x0000a000L & dirtyFlags) != 0L) {
                boolean kor = false;
                if (headerViewModel != null) {
                    kor = headerViewModel.isKorLocale;
                }

                if ((dirtyFlags & 0x0000a000L) != 0L) {
                    if (kor) {
                        dirtyFlags |= 0x00220000L;
                    } else {
                        dirtyFlags |= 0x00110000L;
                    }
                }

                // Exactly one language view is shown; with no view model kor stays false and the
                // English view is the visible one.
                koreanVisible = kor ? View.VISIBLE : View.GONE;
                englishVisible = kor ? View.GONE : View.VISIBLE;
            }

            if ((0x0000a010L & dirtyFlags) != 0L) {
                ObservableField<String> locationViewModel = null;
                if (headerViewModel != null) {
                    locationViewModel = headerViewModel.location;
                }

                updateRegistration(4, locationViewModel);
                if (locationViewModel != null) {
                    location = locationViewModel.get();
                }
            }

            if ((0x0000a020L & dirtyFlags) != 0L) {
                ObservableBoolean enableNextLectureViewModel = null;
                if (headerViewModel != null) {
                    enableNextLectureViewModel = headerViewModel.isEnableNextLecture;
                }

                updateRegistration(5, enableNextLectureViewModel);
                // With no view model or field, enabled stays false and the next lecture layout is
                // hidden.
                boolean enabled = false;
                if (enableNextLectureViewModel != null) {
                    enabled = enableNextLectureViewModel.get();
                }

                if ((dirtyFlags & 0x0000a020L) != 0L) {
                    if (enabled) {
                        dirtyFlags |= 0x00800000L;
                    } else {
                        dirtyFlags |= 0x00400000L;
                    }
                }

                nextLectureVisible = enabled ? View.VISIBLE : View.GONE;
            }

            // Example: a professor change sets only 0x40, so of all these blocks only this one
            // matches (0xa040 & 0x40), and only the professor text is rewritten below.
            if ((0x0000a040L & dirtyFlags) != 0L) {
                ObservableField<String> professorViewModel = null;
                if (headerViewModel != null) {
                    professorViewModel = headerViewModel.professor;
                }

                updateRegistration(6, professorViewModel);
                if (professorViewModel != null) {
                    professor = professorViewModel.get();
                }
            }

            if ((0x0000a080L & dirtyFlags) != 0L) {
                ObservableField<String> nextLectureViewModel = null;
                if (headerViewModel != null) {
                    nextLectureViewModel = headerViewModel.nextLecture;
                }

                updateRegistration(7, nextLectureViewModel);
                if (nextLectureViewModel != null) {
                    nextLecture = nextLectureViewModel.get();
                }
            }

            if ((0x0000a100L & dirtyFlags) != 0L) {
                ObservableField<String> lectureTimeViewModel = null;
                if (headerViewModel != null) {
                    lectureTimeViewModel = headerViewModel.lectureTime;
                }

                updateRegistration(8, lectureTimeViewModel);
                if (lectureTimeViewModel != null) {
                    lectureTime = lectureTimeViewModel.get();
                }
            }

            if ((0x0000a200L & dirtyFlags) != 0L) {
                ObservableBoolean enableWeekTextViewModel = null;
                if (headerViewModel != null) {
                    enableWeekTextViewModel = headerViewModel.isEnableWeekText;
                }

                updateRegistration(9, enableWeekTextViewModel);
                // As with the next lecture flag, a null model or field leaves enabled false and
                // hides the week text layout.
                boolean enabled = false;
                if (enableWeekTextViewModel != null) {
                    enabled = enableWeekTextViewModel.get();
                }

                if ((dirtyFlags & 0x0000a200L) != 0L) {
                    if (enabled) {
                        dirtyFlags |= 0x00080000L;
                    } else {
                        dirtyFlags |= 0x00040000L;
                    }
                }

                weekTextVisible = enabled ? View.VISIBLE : View.GONE;
            }

            if ((0x0000a400L & dirtyFlags) != 0L) {
                ObservableField<String> attendTimeViewModel = null;
                if (headerViewModel != null) {
                    attendTimeViewModel = headerViewModel.attendanceTime;
                }

                updateRegistration(10, attendTimeViewModel);
                if (attendTimeViewModel != null) {
                    attendanceTime = attendTimeViewModel.get();
                }
            }

            if ((0x0000a800L & dirtyFlags) != 0L) {
                ObservableField<Drawable> iconStateViewModel = null;
                if (headerViewModel != null) {
                    iconStateViewModel = headerViewModel.icAttendState;
                }

                updateRegistration(11, iconStateViewModel);
                if (iconStateViewModel != null) {
                    drawable = iconStateViewModel.get();
                }
            }

            // The academic number uses bit 0x1000, so its mask is 0xb000 (0x8000 | 0x2000 |
            // 0x1000) rather than the 0xa0xx form of the others.
            if ((0x0000b000L & dirtyFlags) != 0L) {
                ObservableField<String> academicNumViewModel = null;
                if (headerViewModel != null) {
                    academicNumViewModel = headerViewModel.academicNum;
                }

                updateRegistration(12, academicNumViewModel);
                if (academicNumViewModel != null) {
                    academicNum = academicNumViewModel.get();
                }
            }
        }

        // update click listener & listener field
        if ((0x0000c000L & dirtyFlags) != 0L
                && clickListener != null) {
            // The wrapper is created once and then reused; setListener swaps its delegate. When
            // clickListener is null this block is skipped and the local wrapper stays null.
            clickListenerWrapper = this.clickListenerWrapper;
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
                this.clickListenerWrapper = clickListenerWrapper;
            }
            clickListenerWrapper = clickListenerWrapper.setListener(clickListener);
        }
        
        // One visibility value drives all six of these views.
        if ((0x0000a004L & dirtyFlags) != 0L) {
            this.nameLayout.setVisibility(headerVisibility);
            this.statusLayout.setVisibility(headerVisibility);
            this.countLayout.setVisibility(headerVisibility);
            this.lectureLayout.setVisibility(headerVisibility);
            this.nameText.setVisibility(headerVisibility);
            this.statusText.setVisibility(headerVisibility);
        }
        if ((0x0000a040L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.professorView, professor);
        }
        if ((0x0000b000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.academicNumView, academicNum);
        }
        if ((0x0000a200L & dirtyFlags) != 0L) {
            this.weekTextLayout.setVisibility(weekTextVisible);
        }
        if ((0x0000a000L & dirtyFlags) != 0L) {
            this.koreanView.setVisibility(koreanVisible);
            this.englishOnlyView.setVisibility(englishVisible);
        }
        if ((0x0000a002L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.weekTextView, spanned);
        }
        if ((0x0000a020L & dirtyFlags) != 0L) {
            this.nextLectureLayout.setVisibility(nextLectureVisible);
        }
        if ((0x0000a080L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nextLectureView, nextLecture);
        }
        if ((0x0000a800L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.attendStateIcon, drawable);
        }
        // Runs on a listener change or full invalidate; a null listener leaves the local wrapper
        // null, so the icon's click listener is cleared.
        if ((0x0000c000L & dirtyFlags) != 0L) {
            this.attendStateIcon.setOnClickListener(clickListenerWrapper);
        }
        if ((0x0000a100L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.lectureTimeView, lectureTime);
        }
        if ((0x0000a001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.attendanceTimeTitleView, attendanceTimeTitle);
        }
        if ((0x0000a400L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.attendanceTimeView, attendanceTime);
        }
        if ((0x0000a010L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, location);
        }
        if ((0x0000a008L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.countText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are consulted, since no layouts are included.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8000 is in every mask, including the click-listener one,
            // so it alone makes the next pass rebuild everything.
            mDirtyFlags = 0x8000L;
        }
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        // index is the slot given to updateRegistration; each case must match the field registered
        // in that slot in executeBindings, or a change would mark the wrong bit.
        switch (index) {
            case 0:
                return onAttendanceTimeTitleChanged((ObservableField<String>) observable, fieldId);

            case 1:
                return onWeekTextChanged((ObservableField<Spanned>) observable, fieldId);

            case 2:
                return onVisibilityChanged((ObservableInt) observable, fieldId);

            case 3:
                return onTitleChanged((ObservableField<String>) observable, fieldId);

            case 4:
                return onLocationChanged((ObservableField<String>) observable, fieldId);

            case 5:
                return onNextLectureEnabledChanged((ObservableBoolean) observable, fieldId);

            case 6:
                return onProfessorChanged((ObservableField<String>) observable, fieldId);

            case 7:
                return onNextLectureChanged((ObservableField<String>) observable, fieldId);

            case 8:
                return onLectureTimeChanged((ObservableField<String>) observable, fieldId);

            case 9:
                return onWeekTextEnabledChanged((ObservableBoolean) observable, fieldId);

            case 10:
                return onAttendanceTimeChanged((ObservableField<String>) observable, fieldId);

            case 11:
                return onAttendIconChanged((ObservableField<Drawable>) observable, fieldId);

            case 12:
                return onAcademicNumChanged((ObservableField<String>) observable, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // True only for id 5, the view model, and id 4, the click listener; false tells the caller
        // this binding does not handle the id.
        boolean result = true;

        if (5 == variableId) {
            setViewModel((MainHeaderStuVM) value);
        }
        else if (4 == variableId) {
            setClickListener((View.OnClickListener) value);
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Stands between the icon and the real listener so the icon keeps one listener object while
     * the delegate changes.
     */
    public static class ClickListenerWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        public MainHeaderStuBinding.ClickListenerWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            // Returns null for a null delegate so the caller installs no listener at all rather
            // than a wrapper with nothing to call.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // When installed by executeBindings, the delegate has just been set from a non-null
            // listener.
            listener.onClick(v);
        }
    }
}
