/*
 * Shows promotions in a two-column grid, using only what the model already holds. onCreate reads
 * the PromotionResult in the model's promotionsState and sets hasPromotions. If there is anything
 * to show, it turns app and service promotions into PromotionItems tagged with PromoType, merges
 * them and replaces the model's items. No loading starts here, so promotionsState must already be
 * filled when the fragment is created. onViewCreated attaches the grid layout manager and the
 * adapter.
 */
package presentation.ui.promotion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import collectionutil.CollectionUtils;

import com.caltenex.my.R;

import databinding.PromotionAppBinding;

import handler.BindingHandler;

import inject.Provider;

import intrinsics.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.collections.EmptyList;

import promotiondata.AppPromotion;
import promotiondata.PromotionResult;
import promotiondata.ServicePromotion;

import promotionlist.PromotionAppAdapter;
import promotionlist.PromotionAppViewModel;
import promotionlist.PromotionItem;

public final class PromotionAppFragment extends BaseFragment {
    /**
     * Injected provider for the promotions model. Each lifecycle method checks it inline and fails
     * if it is unset.
     */
    public Provider<PromotionAppViewModel> viewModel;

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        PromotionAppBinding binding = (PromotionAppBinding) viewDataBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Provider<PromotionAppViewModel> provider = this.viewModel;
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        binding.setViewModel(provider.get());
        binding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        List servicePromoItems;
        List appPromoItems;
        super.onCreate(savedInstanceState);
        Provider<PromotionAppViewModel> provider = this.viewModel;
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        PromotionAppViewModel model = provider.get();
        PromotionResult result = model.promotionsState.promotions;
        // True when a result exists and at least one of its two lists is non-empty. When both are
        // empty, hasPromotions becomes false and items keep their previous contents.
        boolean promotionPresent = result != null && !(result.appPromotions.isEmpty() && result.servicePromotions.isEmpty());
        model.hasPromotions.set(promotionPresent);
        if (promotionPresent) {
            PromotionResult promotionResult = model.promotionsState.promotions;
            Iterable appPromotions;
            // A missing result or list becomes an empty list, so the merge loop below still works.
            if (promotionResult != null && (appPromotions = promotionResult.appPromotions) != null) {
                // The size passed here is only a capacity hint and does not limit how many items
                // are added.
                ArrayList<PromotionItem> appItems = new ArrayList<>(CollectionUtils.sizeOrDefault(appPromotions, 10));
                for (AppPromotion promotion : (Iterable<AppPromotion>) appPromotions) {
                    appItems.add(new PromotionItem(promotion.title, promotion.subtitle, promotion.imageUrl, PromoType.APP));
                }
                appPromoItems = appItems;
            } else {
                appPromoItems = EmptyList.INSTANCE;
            }
            PromotionResult promotionResult2 = model.promotionsState.promotions;
            Iterable servicePromotions;
            if (promotionResult2 != null && (servicePromotions = promotionResult2.servicePromotions) != null) {
                ArrayList<PromotionItem> serviceItems = new ArrayList<>(CollectionUtils.sizeOrDefault(servicePromotions, 10));
                for (ServicePromotion promotion : (Iterable<ServicePromotion>) servicePromotions) {
                    serviceItems.add(new PromotionItem(promotion.title, promotion.subtitle, promotion.imageUrl, PromoType.SERVICE));
                }
                servicePromoItems = serviceItems;
            } else {
                servicePromoItems = EmptyList.INSTANCE;
            }
            // The loop runs up to the longer list's length, so the leftover items of the longer
            // list still get added.
            int size = appPromoItems.size() > servicePromoItems.size() ? appPromoItems.size() : servicePromoItems.size();
            // Interleave app and service promotions, one of each per position
            ArrayList<PromotionItem> mergedItems = new ArrayList<>();
            // The index runs from 0 to size inclusive. At index size both lookups are out of range
            // and return null, so nothing is added. For example, with 3 app items and 1 service
            // item, size is 3 and the order comes out A0, S0, A1, A2.
            if (0 <= size) {
                int i = 0;
                while (true) {
                    PromotionItem good = (PromotionItem) CollectionsKt___CollectionsKt.getOrNull(appPromoItems, i);
                    if (good != null) {
                        mergedItems.add(good);
                    }
                    PromotionItem adServiceFluff = (PromotionItem) CollectionsKt___CollectionsKt.getOrNull(servicePromoItems, i);
                    if (adServiceFluff != null) {
                        mergedItems.add(adServiceFluff);
                    }
                    if (i == size) {
                        break;
                    }
                    i++;
                }
            }
            // Replaces the whole list in one call with the merged order.
            model.items.replaceItems(mergedItems.toArray(new PromotionItem[0]));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_promotion;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        PromotionAppBinding binding = (PromotionAppBinding) getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                Context context = recyclerView.getContext();
                // Two columns per row.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                LayoutInflater layoutInflater = getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
                recyclerView.setAdapter(new PromotionAppAdapter(layoutInflater));
            }
        }
    }
}
