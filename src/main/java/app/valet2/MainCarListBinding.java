/*
 * A typed binding base for the main car list layout that exposes only its BaseRecyclerView; the
 * layout declares no variables. The inflate and bind helpers resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with LayoutIds.layout_main_car_list,
 * filling in DataBindingUtil.getDefaultComponent() when no component is given.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

import com.brisavik.navi.vertical.common.base.recyclerview.BaseRecyclerView;

public abstract class MainCarListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final BaseRecyclerView rvMainCars;

    /**
     * rvMainCars arrives already resolved from the inflated tree and is kept in a final field for
     * the life of the binding.
     */
    protected MainCarListBinding(Object _bindingComponent, View _root, int _localFieldCount, BaseRecyclerView rvMainCars
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMainCars = rvMainCars;
    }

    // static methods

    @NonNull
    public static MainCarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainCarListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainCarListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Uses a null parent with attachToRoot false, so the caller must add the returned root to
        // a container itself.
        return (MainCarListBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_main_car_list, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MainCarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        return (MainCarListBinding) ViewDataBinding.inflateInternal(inflater,  LayoutIds.layout_main_car_list, root, attachToRoot, _bindingComponent);
    }
    public static MainCarListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainCarListBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Works only on a view whose tree came from layout_main_car_list; any other layout makes
        // the cast fail.
        return (MainCarListBinding)ViewDataBinding.bind(_bindingComponent, view, LayoutIds.layout_main_car_list);
    }
}
