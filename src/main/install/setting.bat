@echo off
rem Starts the login program from the folder this file lies in (the installed dynamicCard folder).
cd /d %~dp0
start /b javaw --module-path lib\javafx --add-modules javafx.controls,javafx.fxml,javafx.swing,javafx.web -cp lib\* com.galraren.dynamic.card.ui.login.Login
