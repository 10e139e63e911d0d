package app.data2;

/**
 * Fields of the config and layout messages that the settings handlers switch on (through
 * app.res.SwitchMaps, which maps ordinals 3, 32, 36-39, 46, 47 and 51-53).
 */
public enum FieldId {
    // 0
    None, Version, Language, Theme, Layout, Cell, ScreenType, ViewMode,
    // 8
    Symbol, Width, Height, Left, Top, Weight, Orientation, Title,
    // 16
    Url, Host, Port, SslPort, Product, Broker, BrokerName, Logo,
    // 24
    Banner, Page, Menu, MenuItem, Icon, Label, Action, Param,
    // 32
    Info, Trade, G2FF, G2SOF, News, Chart, TLog, Quote,
    // 40
    Watchlist, Portfolio, Order, Ticket, Setting, Profile, RicMapping, SpreadTable,
    // 48
    Fundamental, Disclaimer, Help, CheckIP, WebChart, AutoLogon
}
