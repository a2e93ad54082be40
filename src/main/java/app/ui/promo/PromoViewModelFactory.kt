/*
 * Builds one of several objects on each get call, choosing the class by providerId. It fills the
 * class's three constructor arguments from the three stored providers. The first constructor takes
 * providerId directly, while the second fixes it at 3, so that form always builds a StoreHolder.
 * Each get calls get on the providers and casts the results. The providers must therefore supply
 * the types the chosen id expects, or a ClassCastException is thrown. Every call constructs a new
 * instance.
 */
package app.ui.promo

import android.content.res.Resources
import app.api.ApiClient
import app.api.MockApi
import app.auth.ForgotPasswordVerifyUseCase
import app.auth.SendCodeUseCase
import app.auth.SendSignUpCodeUseCase
import app.auth.SignInUseCase
import app.auth.SignUpUseCase
import app.auth.SignUpVerifyUseCase
import app.data.StoreHolder
import app.network2.DotsViewModel
import storage.AppStorage
import checkout.CheckoutViewModel
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import presentation.core.EventProcessor
import presentation.core.NavigationProcessor
import presentation.core.PrefsHolder
import presentation.handlers.WefiClientShutdownListener
import javax.inject.Provider
import app.analytics.EventTracker
import app.platform.StateModel
import app.data.SessionHolder

class PromoViewModelFactory : Provider<Any> {

	/**
	 * Picks the product in get: 0 PromoListViewModel, 1 and 2 two CheckoutViewModel classes from
	 * different packages, 3 StoreHolder, 4 DotsViewModel, 5 to 10 the auth use cases, anything
	 * else StateModel.
	 */
	val providerId: Int
	val firstProvider: Provider<*>
	val secondProvider: Provider<*>
	val thirdProvider: Provider<*>

	constructor(
		firstProvider: Provider<*>,
		secondProvider: Provider<*>,
		thirdProvider: Provider<*>,
		providerId: Int
	) {
		this.providerId = providerId
		this.firstProvider = firstProvider
		this.secondProvider = secondProvider
		this.thirdProvider = thirdProvider
	}

	constructor(
		app: WefiClientShutdownListener,
		firstProvider: Provider<*>,
		secondProvider: Provider<*>,
		thirdProvider: Provider<*>
	) {
		this.providerId = 3
		this.firstProvider = firstProvider
		this.secondProvider = secondProvider
		this.thirdProvider = thirdProvider
	}

	/**
	 * For example, providerId 7 returns a new SignInUseCase, while 11 or -1 falls to a StateModel
	 * built from Resources, EventTracker and EventProcessor.
	 */
	override fun get(): Any = when (providerId) {
		0 -> PromoListViewModel(firstProvider.get() as EventTracker, secondProvider.get() as PrefsHolder, thirdProvider.get() as NavigationProcessor)
		1 -> CheckoutViewModel(firstProvider.get() as Resources, secondProvider.get() as EventTracker, thirdProvider.get() as NavigationProcessor)
		// Fully qualified because the imported checkout.CheckoutViewModel has the same simple
		// name.
		2 -> app.checkout.CheckoutViewModel(
			firstProvider.get() as Resources,
			secondProvider.get() as EventTracker,
			thirdProvider.get() as NavigationProcessor
		)
		3 -> StoreHolder(firstProvider.get() as ApiClient, secondProvider.get() as MockApi, thirdProvider.get() as AppStorage)
		// Provider order differs here: the providers supply NavigationProcessor, EventTracker and
		// Resources, reordered to match DotsViewModel's parameter order.
		4 -> {
			val navigationProcessor = firstProvider.get() as NavigationProcessor
			val analyticsLogger = secondProvider.get() as EventTracker
			val resources = thirdProvider.get() as Resources
			DotsViewModel(resources, analyticsLogger, navigationProcessor)
		}
		// Ids 5 to 10 share one argument shape: SessionHolder, EmptyPlaceholder and EmptyState
		// from the first, second and third providers.
		5 -> SendSignUpCodeUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		6 -> ForgotPasswordVerifyUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		7 -> SignInUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		8 -> SendCodeUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		9 -> SignUpUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		10 -> SignUpVerifyUseCase(firstProvider.get() as SessionHolder, secondProvider.get() as EmptyPlaceholder, thirdProvider.get() as EmptyState)
		else -> StateModel(firstProvider.get() as Resources, secondProvider.get() as EventTracker, thirdProvider.get() as EventProcessor)
	}
}
