/*
 * Converts network DTOs into the app's models through static, stateless functions. Nullable server
 * fields are normalised on the way: missing strings become "" and missing lists become empty
 * lists. Server enum values are matched to the app's enums by constant name. Plans and top-ups
 * share the payment-method and bank helpers, and the bank helper reuses userBank for each element,
 * so every bank gets the same defaults.
 */
package mappers;

import app.data2.OptionalAuthData;
import app.data2.UserBank;
import app.data2.UserPlan;
import app.data2.UserTopup;
import data.network.api.SignUpResponse;
import data.network.model.UserPlanDto;
import data.network.model.UserTopupDto;
import data.network.model.promotion.AppsPromotionDto;
import data.network.model.promotion.PromoAppDto;
import data.network.model.promotion.PromoServiceDto;
import data.network.model.payment.NotificationTypeData;
import data.network.model.payment.PaymentDataType;
import data.network.model.profile.UserBankDto;
import domain.interactor.auth.NotificationType;
import domain.interactor.user.PaymentItemType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import network.service.ErrorResponse;
import promo.AppsPromotion;
import promo.PromoApp;
import promo.PromoService;

/**
 * The shared response-to-model conversions that app.data.ResponseMapper applies.
 */
public final class DtoMappers {
    private DtoMappers() {
    }

    /** A sign-up or code request answer: how codes can be sent and when the next may be asked. */
    public static OptionalAuthData authData(SignUpResponse response) {
        // A null list from the server yields an empty list here, never null.
        List<NotificationType> available = new ArrayList<>();
        if (response.getAvailableNotifications() != null) {
            for (NotificationTypeData type : response.getAvailableNotifications()) {
                available.add(notificationType(type));
            }
        }
        // The limit flag and the wait time pass through unchanged. The sending channel stays null
        // when the server names none.
        return new OptionalAuthData(response.getLimitReached(), response.getTimeToWaitSeconds(), available,
                response.getNotificationSentBy() == null ? null : notificationType(response.getNotificationSentBy()));
    }

    private static NotificationType notificationType(NotificationTypeData type) {
        // Matching is by constant name, so a name with no NotificationType counterpart throws
        // IllegalArgumentException. Unlike payment methods, there is no fallback here.
        return NotificationType.valueOf(type.name());
    }

    /** A port-in answer carries no data: it tells whether the server accepted the request. */
    public static Boolean accepted(ErrorResponse response) {
        // A null status counts as not accepted, because Boolean.TRUE.equals(null) is false.
        return Boolean.TRUE.equals(response.getStatus());
    }

    /** A missing bank name becomes "" and a missing amount 0. */
    public static UserBank userBank(UserBankDto bank) {
        // The amount is unboxed only after the null check, so a missing amount becomes 0f instead
        // of throwing.
        return new UserBank(bank.getName() == null ? "" : bank.getName(), bank.getAmount() == null ? 0f : bank.getAmount());
    }

    public static UserPlan userPlan(UserPlanDto plan) {
        // The id and price are passed as received; only the description and name are defaulted to
        // "".
        return new UserPlan(plan.getId(), orEmpty(plan.getDescription()), plan.getPrice(), orEmpty(plan.getName()),
                paymentMethods(plan.getPaymentMethods()), banks(plan.getBankPrice()));
    }

    public static UserTopup userTopup(UserTopupDto topup) {
        return new UserTopup(topup.getId(), orEmpty(topup.getDescription()), topup.getPrice(), orEmpty(topup.getName()),
                paymentMethods(topup.getPaymentMethods()), banks(topup.getBankPrice()));
    }

    /**
     * The promotion config read from the remote config as the app's model: missing lists become
     * empty and missing texts "".
     */
    public static AppsPromotion appsPromotion(AppsPromotionDto dto) {
        List<PromoApp> apps = new ArrayList<>();
        if (dto.getApps() != null) {
            for (PromoAppDto app : dto.getApps()) {
                // Each text is defaulted on its own, so an app with only a null image URL is still
                // listed, with "" as its image.
                apps.add(new PromoApp(orEmpty(app.getAppName()), orEmpty(app.getImageUrl()), orEmpty(app.getDownloadUrl())));
            }
        }
        List<PromoService> services = new ArrayList<>();
        if (dto.getServices() != null) {
            for (PromoServiceDto service : dto.getServices()) {
                services.add(new PromoService(orEmpty(service.getServiceName()), orEmpty(service.getImageUrl()), orEmpty(service.getLinkUrl())));
            }
        }
        return new AppsPromotion(apps, services);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** As for devices, a payment method the app does not know becomes UNKNOWN. */
    private static List<Object> paymentMethods(List<PaymentDataType> methods) {
        // A null list returns the immutable shared empty list, so callers must not add to the
        // result.
        if (methods == null) return Collections.emptyList();
        List<Object> out = new ArrayList<>();
        for (PaymentDataType method : methods) {
            PaymentItemType type;
            try {
                // A name matching a PaymentItemType constant maps to that constant; any other name
                // falls into the catch and becomes UNKNOWN. The output therefore keeps the input's
                // length and order.
                type = PaymentItemType.valueOf(method.name());
            } catch (IllegalArgumentException e) {
                type = PaymentItemType.UNKNOWN;
            }
            out.add(type);
        }
        return out;
    }

    private static List<Object> banks(List<UserBankDto> banks) {
        // A null list returns the immutable shared empty list. Otherwise each bank goes through
        // userBank, so a missing name becomes "" and a missing amount becomes 0.
        if (banks == null) return Collections.emptyList();
        List<Object> out = new ArrayList<>();
        for (UserBankDto bank : banks) out.add(userBank(bank));
        return out;
    }
}
