// Stand-in for a type of the UC game SDK (a sign-in and billing service), not rebuilt.
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String userName, String passWord);
}
