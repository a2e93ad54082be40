package di.factories

/** The layout settings that an in-app message's view wrapper is built with (base.WorkRequestBuilder.getOwner). */
interface UseCaseOwner
