/*
 * Supplies a ReservationTokenDao for injection by passing the AppDatabase from dbProvider to the
 * module's provideReservationTokenDao. get() asks the provider for the database again on each
 * call, and the shared static method holds the actual build and null check.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.persistence.AppDatabase;
import com.sysarel.fleetapi.persistence.dao.ReservationTokenDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideReservationTokenDaoFactory implements Factory<ReservationTokenDao> {
  private final PersistenceModule module;

  private final Provider<AppDatabase> dbProvider;

  public PersistenceModule_ProvideReservationTokenDaoFactory(PersistenceModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ReservationTokenDao get() {
    return provideReservationTokenDao(module, dbProvider.get());
  }

  public static PersistenceModule_ProvideReservationTokenDaoFactory create(PersistenceModule module,
      Provider<AppDatabase> dbProvider) {
    return new PersistenceModule_ProvideReservationTokenDaoFactory(module, dbProvider);
  }

  public static ReservationTokenDao provideReservationTokenDao(PersistenceModule instance,
      AppDatabase db) {
    // Dagger's check throws a NullPointerException if the module method returns null, so callers
    // never receive a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideReservationTokenDao(db));
  }
}
