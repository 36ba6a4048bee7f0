// Stand-in for the MVPArt library (me.jessyan.art): hands out Retrofit services.
package me.jessyan.art.integration;

public interface IRepositoryManager {
    <T> T createRetrofitService(Class<T> service);
}
