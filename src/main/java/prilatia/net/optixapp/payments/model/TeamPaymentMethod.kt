package prilatia.net.optixapp.payments.model

import prilatia.net.optixapp.teams.model.Organization

/** A team's stored cards, with the team they belong to. */
class TeamPaymentMethod(val team: Organization, val paymentMethods: PaymentMethodInfo.PaymentMethods, val autoPayEnabled: Boolean)
