/*
 * Builds one of six objects behind the single Provider.get() method: a ServiceProvider or one of
 * five view models (profile, offerwall, port-in, contact, FAQ). Each constructor fixes
 * getterNumber, and get() switches on it. The chosen case pulls each dependency from the eight
 * stored provider slots, casts it to the type that case needs and passes it to the target
 * constructor. A slot's meaning depends on the case, so the constructor used must match the types
 * get() later reads back. Every get() call constructs a new object.
 */
package presentation.payment;

import app.ui.promo.PromoViewModelFactory;

import registry.ProviderRegistry;

import service.CacheProvider;
import service.ClockProvider;
import service.NetworkProvider;
import service.PreferencesProvider;
import service.ServiceProvider;
import service.SessionProvider;
import service.StorageProvider;

import di.DefaultProvider;
import providers.InstanceProvider;

import retry.RetryPolicyProvider;

import http.HttpClientProvider;

import android.content.Context;
import android.content.res.Resources;

import app.analytics.EventTracker;
import app.auth.ForgotPasswordVerifyUseCase;
import app.auth.SendCodeUseCase;
import app.auth.SendSignUpCodeUseCase;
import app.auth.SignUpVerifyUseCase;
import app.cardtype.CreditCardScreen;
import app.factory.ProviderFactory;
import app.faq.FaqViewModel;
import app.feature.ItemsUseCase;
import app.feature.SettingsUseCase;
import app.offerwall.OfferwallViewModel;
import app.payment.GetLocalizedContentUseCase;
import app.payment.LoadAccountUseCase;
import app.payment.UpdateProfileUseCase;
import app.ui.dialog.DialogHelper;
import app.verification.ContactViewModel;
import portin.ui.PortInViewModel;

import di.DependencyProvider;
import di.Provider;

import inject.ValueProvider;

import presentation.core.FormStrings;
import presentation.core.InputValidators;
import presentation.core.NavigationProcessor;

import storage.AppStorage;

public final class SwitchingProvider implements Provider {

	/**
	 * Selects the branch in get(). The constructors set it only to 0 to 5, and 5 falls to the
	 * default branch.
	 */
	public final int getterNumber;
	/**
	 * Slots two to seven are typed as ValueProvider and downcast in get() to the provider type the
	 * active case expects; a mismatch throws ClassCastException on the first get().
	 */
	public final ValueProvider secondProvider;
	public final ValueProvider thirdProvider;
	public final ValueProvider fourthProvider;
	public final ValueProvider fifthProvider;
	public final ValueProvider sixthProvider;
	public final ValueProvider seventhProvider;
	/**
	 * firstProvider is called without a cast in every case, while eighthProvider is downcast in
	 * every case except case 2.
	 */
	public final DependencyProvider firstProvider;
	public final DependencyProvider eighthProvider;

	/**
	 * Selects case 1 (ServiceProvider). The parameter types line up with the casts that case
	 * applies; for example, slots three and seven arrive as DefaultProvider and are read back as
	 * DefaultProvider.
	 */
	public SwitchingProvider(InstanceProvider secondProvider, DefaultProvider thirdProvider, InstanceProvider fourthProvider, InstanceProvider fifthProvider, InstanceProvider sixthProvider, DefaultProvider seventhProvider, DependencyProvider firstProvider, ProviderRegistry eighthProvider) {
		this.getterNumber = 1;
		this.secondProvider = (ValueProvider)secondProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fourthProvider = (ValueProvider)fourthProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;
		this.firstProvider = firstProvider;
		this.eighthProvider = eighthProvider;

	}

	/**
	 * Selects the default branch (FaqViewModel). Argument order differs from slot order here: the
	 * seventh argument is stored in eighthProvider and the eighth in seventhProvider, so the items
	 * factory sits in slot eight and the localized-content factory in slot seven.
	 */
	public SwitchingProvider(DependencyProvider firstProvider, DependencyProvider secondProvider, DependencyProvider thirdProvider, DependencyProvider fourthProvider, DependencyProvider fifthProvider, ProviderFactory sixthProvider, ProviderFactory eighthProvider, ProviderFactory seventhProvider) {
		this.getterNumber = 5;
		this.firstProvider = firstProvider;
		this.secondProvider = (ValueProvider)secondProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fourthProvider = (ValueProvider)fourthProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;
		this.eighthProvider = eighthProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;

	}

	/**
	 * Selects case 0 (ProfileViewModel). The third and fourth arguments are the two
	 * ProviderFactory instances for slots seven and eight, and the last four arguments fill slots
	 * three to six.
	 */
	public SwitchingProvider(DependencyProvider firstProvider, DependencyProvider secondProvider, ProviderFactory seventhProvider, ProviderFactory eighthProvider, DependencyProvider thirdProvider, DependencyProvider fourthProvider, DependencyProvider fifthProvider, DependencyProvider sixthProvider) {
		this.getterNumber = 0;
		this.firstProvider = firstProvider;
		this.secondProvider = (ValueProvider)secondProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;
		this.eighthProvider = eighthProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fourthProvider = (ValueProvider)fourthProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;

	}

	/**
	 * Selects case 4 (ContactViewModel). The four PromoViewModelFactory arguments fill slots five
	 * to eight, and the final argument fills fourthProvider, which case 4 reads as the event
	 * tracker.
	 */
	public SwitchingProvider(DependencyProvider firstProvider, DependencyProvider secondProvider, DependencyProvider thirdProvider, PromoViewModelFactory fifthProvider, PromoViewModelFactory sixthProvider, PromoViewModelFactory seventhProvider, PromoViewModelFactory eighthProvider, DependencyProvider fourthProvider) {
		this.getterNumber = 4;
		this.firstProvider = firstProvider;
		this.secondProvider = (ValueProvider)secondProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;
		this.eighthProvider = eighthProvider;
		this.fourthProvider = (ValueProvider)fourthProvider;

	}

	/**
	 * Selects case 2 (OfferwallViewModel). The fifth argument, the only ProviderFactory, is stored
	 * in seventhProvider; the later arguments shift into slots five, six and eight.
	 */
	public SwitchingProvider(DependencyProvider firstProvider, DependencyProvider secondProvider, DependencyProvider thirdProvider, DependencyProvider fourthProvider, ProviderFactory seventhProvider, DependencyProvider fifthProvider, DependencyProvider sixthProvider, DependencyProvider eighthProvider) {
		this.getterNumber = 2;
		this.firstProvider = firstProvider;
		this.secondProvider = (ValueProvider)secondProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fourthProvider = (ValueProvider)fourthProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;
		this.eighthProvider = eighthProvider;
	}

	/**
	 * Selects case 3 (PortInViewModel). The sixth and eighth arguments are the ProviderFactory
	 * instances for slots seven and eight, and the seventh argument fills sixthProvider.
	 */
	public SwitchingProvider(DependencyProvider firstProvider, DependencyProvider secondProvider, DependencyProvider thirdProvider, DependencyProvider fourthProvider, DependencyProvider fifthProvider, ProviderFactory seventhProvider, DependencyProvider sixthProvider, ProviderFactory eighthProvider) {
		this.getterNumber = 3;
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = (ValueProvider)thirdProvider;
		this.fourthProvider = fourthProvider;
		this.fifthProvider = (ValueProvider)fifthProvider;
		this.seventhProvider = (ValueProvider)seventhProvider;
		this.sixthProvider = (ValueProvider)sixthProvider;
		this.eighthProvider = eighthProvider;
	}

	@Override
	public final Object get() {
		// Each case fetches all eight dependencies before calling the target constructor, so a
		// provider that throws stops the build. Within a case, the fetch order follows the
		// constructor's argument list, not the slot numbering.
		switch (this.getterNumber) {
			// Reads slots one, two, seven, eight, then three to six, which matches the
			// ProfileViewModel parameter order. Slots seven and eight hold the two use-case
			// factories.
			case 0: {
				Resources resources = (Resources)this.firstProvider.get();
				NavigationProcessor networkStatusStream = (NavigationProcessor)((DependencyProvider)this.secondProvider).get();
				GetLocalizedContentUseCase getUserProfileUseCase = (GetLocalizedContentUseCase)((ProviderFactory)this.seventhProvider).get();
				UpdateProfileUseCase updateProfileUseCase = (UpdateProfileUseCase)((ProviderFactory)this.eighthProvider).get();
				EventTracker eventTracker = (EventTracker)((DependencyProvider)this.thirdProvider).get();
				DialogHelper dialogHelper  = (DialogHelper)((DependencyProvider)this.fourthProvider).get();
				CreditCardScreen creditCardScreen = (CreditCardScreen)((DependencyProvider)this.fifthProvider).get();
				InputValidators inputValidators = (InputValidators)((DependencyProvider)this.sixthProvider).get();

				return new ProfileViewModel(
						resources,
						networkStatusStream,
						getUserProfileUseCase,
						updateProfileUseCase,
						eventTracker,
						dialogHelper,
						creditCardScreen,
						inputValidators
				);
			}

			case 1:
				// Fetches each argument inline in argument order. In this case firstProvider
				// supplies the seventh argument, the session provider, and eighthProvider is read
				// through ProviderRegistry for the clock.
				return new ServiceProvider((PreferencesProvider)((InstanceProvider)this.secondProvider).get(),
						(RetryPolicyProvider)((DefaultProvider)this.thirdProvider).get(),
						(StorageProvider)((InstanceProvider)this.fourthProvider).get(),
						(NetworkProvider)((InstanceProvider)this.fifthProvider).get(),
						 (CacheProvider)((InstanceProvider)this.sixthProvider).get(),
						 (HttpClientProvider)((DefaultProvider)this.seventhProvider).get(),
						 (SessionProvider)this.firstProvider.get(),
						 (ClockProvider)((ProviderRegistry)this.eighthProvider).get()
				);

			case 2: {
				Context context = (Context)this.firstProvider.get();
				Resources resources = (Resources)((DependencyProvider)this.secondProvider).get();
				AppStorage appStorage = (AppStorage)((DependencyProvider)this.thirdProvider).get();
				NavigationProcessor networkStatusStream = (NavigationProcessor)((DependencyProvider)this.fourthProvider).get();
				GetLocalizedContentUseCase getUserProfileUseCase = (GetLocalizedContentUseCase)((ProviderFactory)this.seventhProvider).get();
				EventTracker eventTracker = (EventTracker)((DependencyProvider)this.fifthProvider).get();
				DialogHelper dialogHelper = (DialogHelper)((DependencyProvider)this.sixthProvider).get();
				// Here eighthProvider is called through its declared type with no provider cast,
				// and only its result is cast to the processor class.
				io.reactivex.processors.a processor = (io.reactivex.processors.a)this.eighthProvider.get();

				return new OfferwallViewModel(
						context,
						resources,
						(AppStorage)appStorage,
						(NavigationProcessor)networkStatusStream,
						getUserProfileUseCase,
						eventTracker,
						dialogHelper,
						processor
				);
			}

			// Reads slot seven before slot six because the localized-content use case comes before
			// the navigation processor in the PortInViewModel arguments.
			case 3: {
				Resources resources = (Resources)this.firstProvider.get();
				EventTracker eventTracker = (EventTracker)((DependencyProvider)this.secondProvider).get();
				DialogHelper dialogHelper = (DialogHelper)((DependencyProvider)this.thirdProvider).get();
				FormStrings formStrings  = (FormStrings)((DependencyProvider)this.fourthProvider).get();
				CreditCardScreen creditCardScreen = (CreditCardScreen)((DependencyProvider)this.fifthProvider).get();
				GetLocalizedContentUseCase getUserProfileUseCase = (GetLocalizedContentUseCase)((ProviderFactory)this.seventhProvider).get();
				NavigationProcessor networkStatusStream = (NavigationProcessor)((DependencyProvider)this.sixthProvider).get();
				LoadAccountUseCase portInCancelUseCase = (LoadAccountUseCase)((ProviderFactory)this.eighthProvider).get();

				return new PortInViewModel(
						resources,
						eventTracker,
						dialogHelper,
						formStrings,
						creditCardScreen,
						getUserProfileUseCase,
						networkStatusStream,
						portInCancelUseCase
				);
			}
			// Slots five to eight supply the four code-sending and verification use cases. The
			// tracker is fetched last, from slot four, because it is the final constructor
			// argument.
			case 4: {
				InputValidators inputValidators = (InputValidators)this.firstProvider.get();
				Resources resources = (Resources)((DependencyProvider)this.secondProvider).get();
				NavigationProcessor networkStatusStream = (NavigationProcessor)((DependencyProvider)this.thirdProvider).get();
				SendCodeUseCase sendCodeUseCase = (SendCodeUseCase)((PromoViewModelFactory)this.fifthProvider).get();
				SignUpVerifyUseCase signUpVerifyUseCase = (SignUpVerifyUseCase)((PromoViewModelFactory)this.sixthProvider).get();
				ForgotPasswordVerifyUseCase forgotPasswordVerifyUseCase = (ForgotPasswordVerifyUseCase)((PromoViewModelFactory)this.seventhProvider).get();
				SendSignUpCodeUseCase forgotPasswordUseCase = (SendSignUpCodeUseCase)((PromoViewModelFactory)this.eighthProvider).get();
				EventTracker eventTracker = (EventTracker)((DependencyProvider)this.fourthProvider).get();

				return new ContactViewModel(
						inputValidators,
						resources,
						networkStatusStream,
						sendCodeUseCase,
						signUpVerifyUseCase,
						forgotPasswordVerifyUseCase,
						forgotPasswordUseCase,
						eventTracker
				);
			}

			// Reached for getterNumber 5 and any other value not handled above. The three
			// factories are read from slots six, eight and seven, in that order, to match the
			// FaqViewModel parameters.
			default: {
				Context context = (Context)this.firstProvider.get();
				Resources resources = (Resources)((DependencyProvider)this.secondProvider).get();
				EventTracker eventTracker = (EventTracker)((DependencyProvider)this.thirdProvider).get();
				NavigationProcessor networkStatusStream = (NavigationProcessor)((DependencyProvider)this.fourthProvider).get();
				DialogHelper dialogHelper = (DialogHelper)((DependencyProvider)this.fifthProvider).get();
				SettingsUseCase getGiftCodeUseCase = (SettingsUseCase)((ProviderFactory)this.sixthProvider).get();
				ItemsUseCase getFaqUseCase = (ItemsUseCase)((ProviderFactory)this.eighthProvider).get();
				GetLocalizedContentUseCase getUserProfileUseCase = (GetLocalizedContentUseCase)((ProviderFactory)this.seventhProvider).get();

				return new FaqViewModel(
						context,
						resources,
						eventTracker,
						networkStatusStream,
						dialogHelper,
						getGiftCodeUseCase,
						getFaqUseCase,
						getUserProfileUseCase
				);
			}
		}
	}
}
